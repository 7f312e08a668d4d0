/*
 * Marker view with no callbacks of its own beyond those inherited from IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

public interface ITemplateContractView extends IBaseView {
}
