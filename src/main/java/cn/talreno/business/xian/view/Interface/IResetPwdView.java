/*
 * Empty interface; unlike most views here it does not extend IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

public interface IResetPwdView {

}
