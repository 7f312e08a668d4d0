/*
 * Callbacks for saving a file with its key and description, sending a picture to OSS, the save
 * result, and adding feedback.
 */
package cn.talreno.business.xian.view.Interface;

public interface IFeedbackView extends IBaseView {
    void onFileSave(String key, final String desc);
    void OnSendPicToOSS(String accID, String taskId);
    void onSaveSuccess();
    void onSaveFail();
    void onAddFeedback();
}
