/*
 * Sends user feedback to the server, uploads feedback pictures to OSS and saves files through the
 * network layer. A typical flow uploads pictures, which gives the view storage keys, and then
 * submits the feedback with those file references. Results go to IFeedbackModel; any failure ends
 * in onSaveFail or the file-save error callback.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.IFeedbackModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import org.json.JSONObject;

public class FeedbackModel extends BaseModel{
	public FeedbackModel(IBaseModel iModel) {
		super(iModel);
	}

	public void addFeedback(String content, String files, String contract){
		// The version tag joins the platform name and the numeric version code, e.g. version code
		// 42 gives "Android42".
		String version = "Android" + SignApplication.getInstance().getVersionCode();
		TESealNetwork.addFeedback(content, files, contract, version, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject response) {
				((IFeedbackModel) mIMode).onAddFeedback();
			}

			// Network errors are shown and the view's progress stops; cancels are ignored.
			@Override
			public void onError(JSONObject response) {
				mIMode.onError(response);
				((IFeedbackModel) mIMode).onSaveFail();
			}

			@Override
			public void onCancel(JSONObject response) {
			}
		});
	}

	public void SendPicToOSS(final String picName, final String filePath) {
        // Progress reports are ignored; only the final success or failure reaches the view.
        SignApplication.ossDoUploadFile(picName, filePath, new SaveCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {}

            @Override
            public void onSuccess(String objectKey) {
                // The storage key is returned together with the local path, so the view can match
                // each uploaded key to the picture it came from.
                Log.i("feedback_dev", "OSSKEY=" + objectKey);
                ((IFeedbackModel) mIMode).OnSendPicToOSS(objectKey, filePath);
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                ((IFeedbackModel) mIMode).onSaveFail();
            }
        });
	}

	@Override
	public void fileSave(final String filePath) {
		// Overrides BaseModel's file save so a successful reply reaches the feedback view as a
		// download URL, empty when the reply has none, together with the original path.
		TESealNetwork.fileSave(filePath, new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject response) {
				String downUrl = JSONUtils.getString(response, "downUrl", "");
				((IFeedbackModel) mIMode).onFileSave(downUrl, filePath);
			}

			@Override
			public void onError(JSONObject response) {
				mIMode.onError(response);
                // After the generic error display, the reply is wrapped and passed to the
                // file-save error callback.
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onFileSaveError(baseResponse);
			}

			@Override
			public void onCancel(JSONObject response) {

			}
		});
	}
}
