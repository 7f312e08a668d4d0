/*
 * Uploads the front and back ID photos for the third step. A bean holding the two photo values
 * goes to AuthTaiWanStep3Model, and the confirmed user comes back through OnSetUserInfo, which is
 * forwarded to the view cast as IAuthTaiWanStep3View.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthTaiWanOrForeignStep3Model;
import cn.talreno.business.xian.view.Interface.IAuthTaiWanStep3View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

public class AuthTaiWanStep3Presenter extends BasePresenter implements IAuthTaiWanOrForeignStep3Model {
    /**
     * This field hides the base mModel.
     */
    AuthTaiWanStep3Model mModel;

    public AuthTaiWanStep3Presenter(IBaseView view) {
        super(view);
        mModel = new AuthTaiWanStep3Model(this);
    }

    /**
     * 上传港澳通行证图片
     *
     * @param idPhotoPro
     * @param idPhotoCon
     */
    public void setUserInfo(String idPhotoPro , String idPhotoCon) {
        // Only the two photo fields are filled, because the model reads just these.
        UserBean usr = new UserBean();
        usr.setPhotopro(idPhotoPro);
        usr.setPhotocon(idPhotoCon);
        mModel.setUserInfo(usr);
    }

    /**
     * 发送到服务器-阿里云
     *
     * @param filePath
     */
    public void sendPicToOSS(String filePath, SaveCallback callback) {
        // The OSS object name is the file-name part of the path.
        mModel.SendPicToOSS(FileUtils.getFileName(filePath), filePath, callback);
    }

    /**
     * The view must implement IAuthTaiWanStep3View for this cast to succeed.
     */
    @Override
    public void OnSetUserInfo(UserBean user) {
        ((IAuthTaiWanStep3View) mView).OnSetUserInfo(user);
    }
}
