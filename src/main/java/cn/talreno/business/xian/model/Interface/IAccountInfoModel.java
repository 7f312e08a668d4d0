/*
 * Declares no methods and extends nothing, so implementing it requires no members.
 */
package cn.talreno.business.xian.model.Interface;

public interface IAccountInfoModel {
}
