/*
 * Declares no methods and extends nothing, so implementing it adds no obligations.
 */
package cn.talreno.business.xian.model.Interface;

public interface IJPushModel {
}
