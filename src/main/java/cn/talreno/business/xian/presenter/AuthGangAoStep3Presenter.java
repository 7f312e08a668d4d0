/*
 * Offers two separate calls to AuthGangAoStep3Model: one uploads a file to OSS, and the other
 * saves a bean whose only set field is photopro. The save result is relayed to the
 * IAuthGangAoStep3View.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthGangAoStep3Model;
import cn.talreno.business.xian.model.Interface.IAuthGangAoStep3Model;
import cn.talreno.business.xian.view.Interface.IAuthGangAoStep3View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

public class AuthGangAoStep3Presenter extends BasePresenter implements IAuthGangAoStep3Model {

    AuthGangAoStep3Model mModel = new AuthGangAoStep3Model(this);
    public AuthGangAoStep3Presenter(IBaseView v) {
        super(v);
    }

    public void setUserInfo(String applyInfoPhoto){

        // Only photopro is set, so the model receives a bean with every other field at its
        // default.
        UserBean user = new UserBean();
        user.setPhotopro(applyInfoPhoto);
        mModel.setUserInfo(user);
    }

    @Override
    public void OnSetUserInfo(UserBean usr) {
        ((IAuthGangAoStep3View) mView).OnSetUserInfo( usr);
    }

    public void sendPicToOSS(String filePath,SaveCallback callback){
        // The OSS name is the file name taken from the path, so files with the same name in
        // different folders get the same name.
        mModel.SendPicToOSS(FileUtils.getFileName(filePath),filePath, callback);
    }
}
