/*
 * Listener callbacks for saving user info, with failures wrapped in BaseResponse, and for a saved
 * file's key and path.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

public interface IUploadIdPicModel extends IBaseModel {
    void OnSetUserInfo(UserBean usr);
    void OnSetUserInfoError(BaseResponse baseResponse);
    void onFileSave(String fileKey,String filePath);

}
