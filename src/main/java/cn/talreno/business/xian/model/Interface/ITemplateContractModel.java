/*
 * Adds nothing beyond the handlers inherited from the base model contract.
 */
package cn.talreno.business.xian.model.Interface;

public interface ITemplateContractModel extends IBaseModel {
}
