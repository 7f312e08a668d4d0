/*
 * Argument-free callbacks for user info and alert setting; does not extend IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

public interface ISettingNotificationView {
    void OnGetUserinfo();
    void onSetAlertSuccess();
    void onSetAlertError();
}
