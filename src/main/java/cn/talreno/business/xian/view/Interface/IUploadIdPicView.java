/*
 * Declares the callbacks an ID-picture upload screen implements for saving the uploaded file and
 * then updating the user's info.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IUploadIdPicView extends IBaseView {
    public void onFileSave(String channel, String id);
    public void onFileSaveError(BaseResponse baseResponse);
    /**
     * A generic error callback that receives raw JSON, separate from the two BaseResponse
     * failures.
     */
    public void OnError(JSONObject jsonObject);


    public void OnSetUserInfo(UserBean userBean);
    public void OnSetUserInfoError(BaseResponse baseResponse);
}
