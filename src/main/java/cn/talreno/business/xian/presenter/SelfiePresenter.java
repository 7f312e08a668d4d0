/*
 * Connects a selfie screen to two models: SignMgrPassModel uploads a picture file to OSS, and
 * JunYuFaceModel compares two photos against a name and ID number. Face comparison results come
 * back through the junYuFaceCompare callbacks and go to the ISelfieView. Upload results go to the
 * SaveCallback the caller supplies.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.model.Interface.IPictureModel;
import cn.talreno.business.xian.model.Interface.ISignMgrPassModel;
import cn.talreno.business.xian.model.JunYuFace.JunYuFaceModel;
import cn.talreno.business.xian.model.SignMgrPassModel;
import cn.talreno.business.xian.view.Interface.ISelfieView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.List;

import org.json.JSONObject;

public class SelfiePresenter extends BasePresenter implements ISignMgrPassModel, IPictureModel {

    /**
     * Field initializers run after super(v) but before the constructor body sets mView, so both
     * models are built while mView is still null.
     */
    SignMgrPassModel mSignMgrPassModel = new SignMgrPassModel(this);
    ISelfieView mView;

    public SelfiePresenter(ISelfieView v) {
        super(v);
        mView = v;
    }

    JunYuFaceModel junYuFaceModel = new JunYuFaceModel(this);

    /**
     * The upload outcome is reported to call, not to this presenter or its view.
     */
    public void SendSignPicToOSS(String picName, String filePath, SaveCallback call) {
        mSignMgrPassModel.SendSignPicToOSS(picName, filePath, call);
    }

    public void junYuFaceCompare(String name, String idNo, String strPhoto1, String strPhoto2) {
        junYuFaceModel.junYuFaceCompare(name, idNo, strPhoto1, strPhoto2);
    }

    @Override
    public void OnAddSeal(SealBean tmpSealBean) {

    }


    @Override
    public void OnDeleteSeal(List<SealBean> tmpsealList) {

    }

    @Override
    public void onFileSave(String downUrl, int tempId, int source) {

    }

    @Override
    public void OnSetDefalultSeal(int mTempId, int tempId) {

    }

    @Override
    public void onCompressSeal(JSONObject compressSeal, int tmpId) {

    }

    @Override
    public void onCompressSealError() {
    }

    @Override
    public void OnAddSealError() {

    }

    @Override
    public void junYuFaceCompareSuccess(boolean same, String timeSelf) {
        mView.OnJunYuFaceCompareSuccess(same, timeSelf);
    }

    @Override
    public void junYuFaceCompareError(BaseResponse bs) {
        mView.OnJunYuFaceCompareError(bs);
    }
}
