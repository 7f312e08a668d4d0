/*
 * Adds an argument-free success and error pair for setting alerts.
 */
package cn.talreno.business.xian.model.Interface;

public interface ISettingNotificationModel extends IBaseModel {
    void onSetAlertSuccess();
    void onSetAlertError();
}
