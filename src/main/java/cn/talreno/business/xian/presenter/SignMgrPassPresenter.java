/*
 * Connects a seal-management screen to SignMgrPassModel. Each public request method passes its
 * arguments unchanged to the model. The model reports back through the ISignMgrPassModel callbacks
 * that this class implements. Each callback casts the inherited mView to ISignMgrPassView before
 * forwarding, so the view given to the constructor must implement that interface, or the first
 * callback throws ClassCastException. The model reference is the only state this class adds.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.ISignMgrPassModel;
import cn.talreno.business.xian.model.SignMgrPassModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISignMgrPassView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.List;

import org.json.JSONObject;

public class SignMgrPassPresenter extends BasePresenter implements ISignMgrPassModel {

    /**
     * Created with this presenter as its listener, so every result the model produces returns
     * through the callbacks below.
     */
    SignMgrPassModel mModel ;

    /**
     * Only IBaseView is required here, but every callback later needs ISignMgrPassView, so callers
     * must pass a view that implements both.
     */
    public SignMgrPassPresenter(IBaseView v) {
        // Runs first so the inherited view is in place before the model exists and can call back.
        super(v);
        mModel = new SignMgrPassModel(this);
    }

    public void getUserInfo(){
        mModel.getUserInfo();
    }
    public void setDefalutSeal(int position,int sealId){
        mModel.setDefaultSeal(position,sealId);
    }
    /**
     * The onCompressSeal callback also carries a sealWay, which lets the view pair the compressed
     * JSON with the request made here.
     */
    public void compressSeal(String orginSeal,int color,int isUpload,int sealWay){
        mModel.compressSeal(orginSeal,color,isUpload,sealWay);
    }
    public void SendSignPicToOSS(String docName,String filePath,SaveCallback callback){
        mModel.SendSignPicToOSS(docName, filePath,callback);
    }
    public void addSeal(String url,int isDefault,int type,int sealWay){
        mModel.addSeal(url,isDefault,type,sealWay);
    }

    public void fileSave(String photoPath,int mPenColor,int sealWay){
        mModel.fileSave(photoPath, mPenColor, sealWay);
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        ((ISignMgrPassView)mView).OnGetUserInfo(userBean);
    }

    @Override
    public void OnSetDefalultSeal(int position, int sealId) {
        ((ISignMgrPassView)mView).OnSetDefalultSeal(position, sealId);
    }

    @Override
    public void onCompressSeal(JSONObject json,int sealWay) {
        ((ISignMgrPassView)mView).onCompressSeal(json,sealWay);
    }

    @Override
    public void OnAddSeal(SealBean sb) {
        ((ISignMgrPassView)mView).OnAddSeal(sb);
    }

    @Override
    public void OnDeleteSeal(List<SealBean> tmpsealList) {
        ((ISignMgrPassView)mView).OnDeleteSeal(tmpsealList);
    }

    @Override
    public void onFileSave(String downUrl, int mPenColor,int sealWay) {
        ((ISignMgrPassView)mView).onFileSave(downUrl, mPenColor,sealWay);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        ((ISignMgrPassView)mView).onFileSaveError();
    }

    @Override
    public void onCompressSealError() {
        ((ISignMgrPassView)mView).onCompressSealError();
    }

    @Override
    public void OnAddSealError() {
        ((ISignMgrPassView)mView).OnAddSealError();
    }

    public void deleteSeal(int id){
        mModel.deleteSeal(id);
    }
}
