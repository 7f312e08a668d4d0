/*
 * Asks a DocumentRootModel for document data and list totals, and forwards those results to an
 * IDocumentRootView. It also holds a RegisterMobileModel only to re-request API info when the
 * app-wide flag shows that earlier attempts failed. Both models get this presenter as their
 * listener. The document callbacks reach the view, while every IRegisterModel callback, including
 * the API-info result, is left empty.
 */
package cn.talreno.business.xian.presenter;

import android.util.Log;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.DocumentRootModel;
import cn.talreno.business.xian.model.Interface.IDocumentRootModel;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.business.xian.model.RegisterMobileModel;
import cn.talreno.business.xian.view.Interface.IDocumentRootView;

import org.json.JSONObject;

public class DocumentRootPresenter extends BasePresenter implements IDocumentRootModel,IRegisterModel {

    private IDocumentRootView mIView;
    /**
     * Typed as DocumentRootModel so calls need no cast.
     */
    private DocumentRootModel mModel;
    /**
     * Used only by getDocListTotalInfo to retry fetching API info.
     */
    private RegisterMobileModel mRegisterMobileModel;

    public DocumentRootPresenter(IDocumentRootView iview) {
        super(iview);
        mIView = iview;
        mModel = new DocumentRootModel(this);
        mRegisterMobileModel = new RegisterMobileModel(this);
    }

    public void getAllDocumentInfo() {
        mModel.getAllDocunentInfo();
    }

    /**
     * The totals request always goes out first. The API-info retry happens only while
     * SignApplication's getApiInfoSuccess is false, so repeated calls after a success cost one
     * request each.
     */
    public void getDocListTotalInfo() {
        mModel.getDocListTotalInfo();
        //尚未成功获取APIInfo时重新获取
        if(!SignApplication.getInstance().getApiInfoSuccess){
            mRegisterMobileModel.getAPIInfo();
            Log.d("docroot","mRegisterMobileModel.getAPIInfo();");

        }

    }

    @Override
    public void onGetAllDocumentInfo() {
        mIView.onGetAllDocumentInfo();
    }


    /**
     * Only ToMe and ToTa reach the view. Signed, SendFailed and Deleted are replaced with 0, so
     * changes to those counts never show.
     */
    @Override
    public void onDocListTotalInfo(int ToMe, int ToTa, int Signed, int SendFailed, int Deleted) {
        mIView.onGetDocListTotalInfo(ToMe, ToTa, 0, 0, 0);
    }



    @Override
    public void onDocListTotalInfoError(JSONObject resp) {
        mIView.onDocListTotalInfoError(resp);
    }

    /**
     * The retried API-info result ends here and is not passed on to the view.
     */
    @Override
    public void onGetAPIInfo(AppInfoBean appInfoBean) {
        //在文件夹界面获取信息成功
    }

    @Override
    public void onGetAPIInfoError(JSONObject jsonObject) {

    }

    @Override
    public void onRegLogin(UserBean user) {

    }

    @Override
    public void onSetPasswdSuccess() {

    }

    @Override
    public void onSetPasswdError() {

    }

    @Override
    public void onForgetPasswdGetCheckCodeError(int iErrorAt, String strMsg,Boolean isBusyNetwork) {

    }

    @Override
    public void onReportAppInfo(final AppInfoBean appInfoBean) {

    }

    @Override
    public void onAuthCheckCode(JSONObject resp) {

    }

    @Override
    public void onSetEmailStatus(int result) {

    }

    @Override
    public void OnSendCodeMsgSuccess(JSONObject resp) {

    }

    @Override
    public void OnSendCodeMsgError(JSONObject resp) {

    }
}
