/*
 * Connects the feedback screen to a FeedbackModel. Each public method forwards to the model, and
 * each model callback goes to the view unchanged. Picture upload, file saving and feedback
 * submission are separate requests, and each one answers through its own callback.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.FeedbackModel;
import cn.talreno.business.xian.model.Interface.IFeedbackModel;
import cn.talreno.business.xian.view.Interface.IFeedbackView;

public class FeedbackPresenter extends BasePresenter implements IFeedbackModel{

    private IFeedbackView iView;
    private FeedbackModel mModel;

    public FeedbackPresenter(IFeedbackView view) {
        super(view);
        iView = view;
        mModel = new FeedbackModel(this);
    }

    public void saveFeedback(String content, String files, String contract){
        mModel.addFeedback(content, files,contract);
    }

    public void sendPicToOSS(String picName, String filePath){
        mModel.SendPicToOSS(picName, filePath);
    }

    public void fileSave(String filePath){
        mModel.fileSave(filePath);
    }

    @Override
    public void onSaveSuccess() {
        iView.onSaveSuccess();
    }

    @Override
    public void onSaveFail() {
        iView.onSaveFail();
    }

    @Override
    public void OnSendPicToOSS(String ossKey, String filePath) {
        // Both the storage key and the local path come back, so the view can match each finished
        // upload to the file it started from.
        iView.OnSendPicToOSS(ossKey, filePath);
    }

    @Override
    public void onAddFeedback() {
        iView.onAddFeedback();
    }

    @Override
    public void onFileSave(String downUrl, String filePath) {
        iView.onFileSave(downUrl,filePath);
    }
}
