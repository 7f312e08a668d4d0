/*
 * Argument-free callbacks for saving settings and logging out; does not extend IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

public interface ISettingView {
    void onSaveSuccess();
    void onSaveError();
    void onLogout();
    void onLogoutError();

}
