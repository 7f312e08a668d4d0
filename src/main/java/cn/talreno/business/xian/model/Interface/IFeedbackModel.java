/*
 * Standalone interface, not based on the base model; its handlers receive a bucket name and key, a
 * token and URL, or nothing.
 */
package cn.talreno.business.xian.model.Interface;

public interface IFeedbackModel {
    void OnSendPicToOSS(String bucketName, String key);
    void onFileSave(String token, String url);
    void onAddFeedback();
    void onSaveSuccess();
    void onSaveFail();
}
