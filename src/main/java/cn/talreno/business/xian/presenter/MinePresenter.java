/*
 * Backs the user's profile screen. It loads user info, manages seals, sets the head image, saves
 * files and fetches an account's order summary, using MineModel, RegisterMobileModel and
 * OrdersModel, each of which reports back to this presenter. The view is reached only through the
 * inherited mView cast to IMineView, so the view must implement that interface. The IRegisterModel
 * callbacks and most IOrderModel callbacks are empty, because only getAPIInfo and accountOrderInfo
 * are requested from those models.
 */
package cn.talreno.business.xian.presenter;

import android.util.Log;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Bill.OrdersModel;
import cn.talreno.business.xian.model.Interface.IMineModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.business.xian.model.MineModel;
import cn.talreno.business.xian.model.RegisterMobileModel;
import cn.talreno.business.xian.view.Interface.IMineView;

import java.util.List;

import org.json.JSONObject;

public class MinePresenter extends BasePresenter implements IMineModel,IRegisterModel,IOrderModel{

    private MineModel mModel;
    private RegisterMobileModel mRegisterMobileModel;
    private OrdersModel mOrdersModel;

    public MinePresenter(IMineView view) {
        super(view);
        mModel = new MineModel(this);
        mRegisterMobileModel = new RegisterMobileModel(this);
        mOrdersModel = new OrdersModel(this);
    }

    /**
     * position goes out with the request, and OnSetDefalultSeal hands the view a position and id,
     * so the view can update that row directly.
     */
    public void setDefalutSeal(int position, int sealId){
        mModel.setDefaultSeal(position,sealId);
    }

    public void deleteSeal(int id){
        mModel.deleteSeal(id);
    }

    /**
     * Unlike getUserinfo, this requests API info without checking the getApiInfoSuccess flag.
     */
    public void getAPIInfo(){
        mRegisterMobileModel.getAPIInfo();
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // If mView is null, the reply is a no-op rather than a NullPointerException.
        if (null != mView)
            ((IMineView)mView).OnGetUserInfo(userBean);
    }

    @Override
    public void OnDeleteSeal(List<SealBean> sealList) {
        if (null != mView)
            ((IMineView)mView).OnDeleteSeal(sealList);
    }

    @Override
    public void OnSetDefalultSeal(int position, int id) {
        if (null != mView)
            ((IMineView)mView).OnSetDefalultSeal(position,id);
    }

    @Override
    public void OnSetHead(UserBean ub) {
        ((IMineView)mView).OnSetHead(ub);
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {
        if (null != mView)
            ((IMineView)mView).OnGetUserInfoError(baseResponse);
    }

    @Override
    public void onFileSave(String downUrl) {
        ((IMineView)mView).onFileSave(downUrl);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        ((IMineView)mView).onFileSaveError(baseResponse);
    }


    /**
     * The only method here that returns a value directly: the token for ossKey comes straight from
     * MineModel, not through a callback.
     */
    public String getOssToken(String ossKey){
        return mModel.getOssToken(ossKey);
    }

    /**
     * User info is always requested. API info is requested as well only while the application's
     * getApiInfoSuccess flag is false, the same rule LoginPresenter.getOauth2Token follows.
     */
    public void getUserinfo(){
        mModel.getUserInfo();
        if ( !SignApplication.getInstance().getApiInfoSuccess){
            mRegisterMobileModel.getAPIInfo();
            Log.d("devlog","mRegisterMobileModel.getAPIInfo();");
        }
    }

    public void getAccountOrdersInfo(String accountUid){
        mOrdersModel.accountOrderInfo(accountUid);
    }

    public void fileSave(String filePath){
        mModel.fileSave(filePath);
    }

    public void setHead(UserBean usr){
        mModel.setHead(usr);
    }

    /**
     * API获取
     */
    @Override
    public void onGetAPIInfo(AppInfoBean appInfo) {

    }

    @Override
    public void onReportAppInfo(AppInfoBean appInfo) {}


    @Override
    public void onForgetPasswdGetCheckCodeError(int errCode, String msg, Boolean errShow) {}


    @Override
    public void onSetPasswdSuccess() {}


    @Override
    public void onGetAPIInfoError(JSONObject json) {}


    @Override
    public void onRegLogin(UserBean user) {}


    @Override
    public void onSetEmailStatus(int status) {}


    @Override
    public void onAuthCheckCode(JSONObject json) {}


    @Override
    public void OnSendCodeMsgSuccess(JSONObject json) {}


    @Override
    public void OnSendCodeMsgError(JSONObject json) {}

    @Override
    public void onSetPasswdError() {
    }

    @Override
    public void onOrdersSuccess(RespOrders resp) {
    }

    @Override
    public void onOrdersError(BaseResponse base) {
    }

    @Override
    public void onAddMenuOrderError(BaseResponse json) {
    }

    @Override
    public void onAddMenuOrderSuccess(String orderId) {
    }

    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp,String accountUid) {
        if (mView != null) {
            ((IMineView) mView).onAccountOrderInfoSuccess(resp);
        }
    }

    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {
        if (mView != null) {
            ((IMineView) mView).onAccountOrderInfoError(resp);
        }
    }

    @Override
    public void onOrderDetailSuccess(RespOrderDetail resp) {
    }

    @Override
    public void onOrderDetailError(BaseResponse base) {
    }

    @Override
    public void onDeleteOrderError(BaseResponse resp,int pos) {
    }

    @Override
    public void onDeleteOrderSuccess(BaseResponse resp,int pos) {
    }
}
