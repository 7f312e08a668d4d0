/*
 * Connects a profile-photo and ID-image upload screen to UploadIdPicModel. It stores the model in
 * the inherited mModel field and casts it to UploadIdPicModel for the model-specific calls.
 * Results come back through IUploadIdPicModel and are forwarded to the inherited view after a cast
 * to IUploadIdPicView, so the constructor's view must be one.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IUploadIdPicModel;
import cn.talreno.business.xian.model.UploadIdPicModel;
import cn.talreno.business.xian.view.Interface.IUploadIdPicView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

public class UploadIdPicPresenter extends BasePresenter implements IUploadIdPicModel {

    public UploadIdPicPresenter(IUploadIdPicView view) {
        super(view);
        mModel = new UploadIdPicModel(this);
    }

    /**
     * Builds a fresh UserBean with only the three photo fields set, then hands it to the model. No
     * other fields are copied from an existing user.
     */
    public void setUserInfo(String photo, String idPhotoPro, String idPhotoCon) {
        UserBean usr = new UserBean();
        usr.setPhoto(photo);
        usr.setPhotopro(idPhotoPro);
        usr.setPhotocon(idPhotoCon);
        ((UploadIdPicModel) mModel).setUserInfo(usr);
    }

    public void sendPicToOSS(String picName, String filePath, SaveCallback callback) {
        ((UploadIdPicModel) mModel).SendPicToOSS(picName, filePath, callback);
    }
    /**
     * fieldName comes back unchanged in onFileSave or onFileSaveError, so the view knows which of
     * the three images the URL belongs to.
     */
    public void fileSave(String filePath,String fieldName){
        ((UploadIdPicModel)mModel).fileSave(filePath, fieldName);
    }
    @Override
    public void onFileSave(String downUrl, String fieldName) {
        ((IUploadIdPicView) mView).onFileSave(downUrl, fieldName);
    }

    @Override
    public void OnSetUserInfoError(BaseResponse baseResponse) {
        ((IUploadIdPicView) mView).OnSetUserInfoError(baseResponse);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        ((IUploadIdPicView) mView).onFileSaveError(baseResponse);
    }
    public void getUserInfo(){
        // No cast is needed here, because getUserInfo is callable on the inherited mModel type.
        mModel.getUserInfo();
    }
    @Override
    public void OnSetUserInfo(UserBean user) {
        ((IUploadIdPicView) mView).OnSetUserInfo(user);
    }
}
