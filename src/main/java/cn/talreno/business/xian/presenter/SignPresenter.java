/*
 * Connects a signing screen to SignModel for OSS tokens, sign-password checks, seal compression,
 * seal creation and seal-image uploads. The view is also kept in a typed field, so callbacks
 * forward without a cast. Every asynchronous result comes back through the ISignModel methods
 * implemented here.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.model.Interface.ISignModel;
import cn.talreno.business.xian.model.SignModel;
import cn.talreno.business.xian.view.Interface.ISignView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONObject;

public class SignPresenter extends BasePresenter implements ISignModel {
    private ISignView mView;
    private SignModel mModel;

    public SignPresenter(ISignView view) {
        super(view);
        mView = view;
        // Passing this makes the presenter the model's listener.
        mModel = new SignModel(this);
    }

    /**
     * This is the one request here that returns its result directly from the model call rather
     * than through a callback.
     */
    public String getOssToken(String content, String token, String md5) {
        return mModel.getOssTokenSync(content, token, md5);
    }

    public void validateSignPasswd(String passwd) {
        mModel.validateSignPasswd(passwd);
    }

    public void addSeal(String url, int isDefault, int type, int sealWay) {
        mModel.addSeal(url, isDefault, type, sealWay);
    }

    /**
     * Unlike the other presenters, this compressSeal has no sealWay, and its result arrives as
     * OnCompressSeal with JSON alone.
     */
    public void compressSeal(String orginSeal, int color, int isUpload) {
        mModel.compressSeal(orginSeal, color, isUpload);
    }

    public void SendSignPicToOSS(String docName, String filePath, SaveCallback callback) {
        mModel.SendSignPicToOSS(docName, filePath, callback);
    }

    @Override
    public void OnGetOssToken(JSONObject json) {
        mView.OnGetOssToken(json);
    }


    @Override
    public void OnError(JSONObject json) {
        mView.OnError(json);
    }

    @Override
    public void OnAddSeal(SealBean sb) {
        mView.OnAddSealSuccess(sb);
    }

    @Override
    public void OnCompressSeal(JSONObject json) {
        mView.OnCompressSeal(json);
    }

    @Override
    public void OnValidateSignPwd() {
        mView.OnValidateSignPwd();
    }
}
