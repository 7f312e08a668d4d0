/*
 * Serves a picture upload screen through two separate paths. A signature picture is sent to OSS
 * storage through SignMgrPassModel, and an OCR request on a stored front photo key goes through
 * JunYuFaceModel. Only the OCR results come back through this presenter; every seal callback from
 * ISignMgrPassModel is empty, so those results are dropped.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.model.Interface.IPictureUploadModel;
import cn.talreno.business.xian.model.Interface.ISignMgrPassModel;
import cn.talreno.business.xian.model.JunYuFace.JunYuFaceModel;
import cn.talreno.business.xian.model.SignMgrPassModel;
import cn.talreno.business.xian.view.Interface.IPictureUploadView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.List;

import org.json.JSONObject;

public class PictureUploadPresenter extends BasePresenter implements ISignMgrPassModel,IPictureUploadModel {

	SignMgrPassModel mSignMgrPassModel;
	JunYuFaceModel junYuFaceModel;

	IPictureUploadView mView;

	public PictureUploadPresenter(IPictureUploadView v) {
		super(v);
		mSignMgrPassModel = new SignMgrPassModel(this);
		junYuFaceModel = new JunYuFaceModel(this);
		mView = v;

	}

	@Override
	public void OnSetDefalultSeal(int position, int sealId) {

	}

	@Override
	public void onCompressSeal(JSONObject json, int sealWay) {

	}

	@Override
	public void OnAddSeal(SealBean sb) {

	}

	@Override
	public void OnDeleteSeal(List<SealBean> tmpsealList) {

	}

	@Override
	public void onFileSave(String downUrl, int mPenColor, int sealWay) {

	}

	@Override
	public void onCompressSealError() {

	}

	@Override
	public void OnAddSealError() {

	}

	/**
	 * The caller's SaveCallback goes straight to the model, so upload success or failure is
	 * reported to the caller, not to this presenter or its view.
	 */
	public void SendSignPicToOSS(String docName,String filePath,SaveCallback callback){
		mSignMgrPassModel.SendSignPicToOSS(docName,filePath,callback);
	}

	/**
	 * Takes a storage key, not a local file path. The reply arrives through junYuFaceOcrSuccess or
	 * junYuFaceOcrError, and both are forwarded to the view unchanged.
	 */
	public void junYuFaceOcr(String frontPhotoKey){
		junYuFaceModel.junYuFaceOcr(frontPhotoKey);
	}

	@Override
	public void junYuFaceOcrSuccess(RespJunYuFaceOcr resp) {
		mView.OnJunYuFaceOcrSuccess(resp);
	}

	@Override
	public void junYuFaceOcrError(BaseResponse resp) {
		mView.OnJunYuFaceOcrError(resp);
	}
}
