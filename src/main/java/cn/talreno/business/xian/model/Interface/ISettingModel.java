/*
 * Adds argument-free outcome handlers for logging out and for saving settings.
 */
package cn.talreno.business.xian.model.Interface;

public interface ISettingModel extends IBaseModel {

    void onLogout();
    void onSaveSuccess();
    void onSaveFail();
    void onLogoutError();
}
