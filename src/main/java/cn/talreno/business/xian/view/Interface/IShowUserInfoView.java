/*
 * Declares nothing beyond the message and login callbacks from IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

public interface IShowUserInfoView extends IBaseView{
}
