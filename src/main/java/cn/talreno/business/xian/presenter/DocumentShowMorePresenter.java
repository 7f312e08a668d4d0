/*
 * Drives the seal-and-sign flow behind a document's "more" view. It turns UI values into request
 * form before handing them to DocumentShowMoreModel: a seal image file becomes Base64 with a
 * colour name, and a signature placement becomes a one-element JSON array. It also lends three
 * seal calls to a SignModel. Results from both models come back through the ISignModel and
 * IDocumentShowMoreModel callbacks and go to the IDocumentShowMoreView, except the OSS-token,
 * error and sign-password callbacks, which do nothing.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.DocumentShowMoreModel;
import cn.talreno.business.xian.model.Interface.IDocumentShowMoreModel;
import cn.talreno.business.xian.model.Interface.ISignModel;
import cn.talreno.business.xian.model.SignModel;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.IDocumentShowMoreView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentShowMorePresenter extends BasePresenter implements IDocumentShowMoreModel, ISignModel {
    /**
     * Kept in typed form so callbacks can call view methods without casting.
     */
    IDocumentShowMoreView mView;
    DocumentShowMoreModel mModel;

    SignModel mSignModel;

    public DocumentShowMorePresenter(IDocumentShowMoreView v) {
        super(v);
        mView = v;
        mModel = new DocumentShowMoreModel(this);
        mSignModel = new SignModel(this);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        mView.OnGetUserInfo2(user);
    }
    public void getUserInfo(){
        mModel.getUserInfo();
    }
    /**
     * Maps the colour code to a name: 2 gives "blue", 3 gives "black", and any other value, such
     * as 1 or 0, gives "red".
     */
    public void addFileSealTech(String accountId,String filePath,int color)
    {
        String _color = "red";
        if(color==2)
        {
            _color="blue";
        }else if(color==3)
        {
            _color="black";
        }
        // The image file is read and sent as Base64 text, so the model never sees the path.
        String imgB64 = Common.fileToBase64(filePath);
        mModel.addFileSealTech(accountId,imgB64,_color);
    }
    /**
     * Builds one placement object inside a JSON array. Note that postPage is stored under the key
     * "posPage".
     */
    public void signPdfTech(String accountId,String ossKey,String project_id,String deyUid,int signType,String postPage,float posX,float posY,String sealData,int sealId)
    {
        JSONArray arr = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("signType",signType);
            obj.put("posPage",postPage);
            obj.put("posX",posX);
            obj.put("posY",posY);
            // sealData is added only when it is non-empty and sealId only when it is non-zero, so
            // a call with sealData "" and sealId 0 sends just signType, posPage, posX and posY.
            if(!StringUtils.isEmpty(sealData))
            {
                obj.put("sealData",sealData);
            }
            if(sealId!=0)
            {
                obj.put("sealId",sealId);
            }
            arr.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mModel.signPdfTech(accountId,ossKey,project_id,deyUid,arr);
    }
    public void saveSignedFileTech(String docName,String accountId,String fileKey,String apps,String apiSignature){
        mModel.saveSignedFileTech(docName,accountId,fileKey,apps,apiSignature);
    }
    @Override
    public void onAddFileSealTechSuccess(String sealBase64, int sealId, String signKey) {
        mView.onAddFileSealTechSuccess(sealBase64,sealId,signKey);
    }

    @Override
    public void onAddFileSealTechError(JSONObject resp) {
        mView.onAddFileSealTechError(resp);
    }

    @Override
    public void onSignPdfTechSuccess(String fileKey) {
        mView.onSignPdfTechSuccess(fileKey);
    }

    @Override
    public void onSignPdfTechError(JSONObject resp) {
        mView.onSignPdfTechError(resp);
    }

    @Override
    public void onSaveSignedFileTechSuccess(int docId) {
        mView.onSaveSignedFileTechSuccess(docId);
    }

    @Override
    public void onSaveSignedFileTechError(JSONObject resp) {
        mView.onSaveSignedFileTechError(resp);
    }

    /**
     * The OSS-token and generic error callbacks from SignModel are dropped.
     */
    @Override
    public void OnGetOssToken(JSONObject resp) {

    }

    @Override
    public void OnError(JSONObject resp) {

    }


    @Override
    public void OnAddSeal(SealBean sealBean) {
        mView.OnAddSealSuccess(sealBean);
    }

    @Override
    public void OnCompressSeal(JSONObject resp) {
        mView.OnCompressSeal(resp);
    }

    @Override
    public void OnValidateSignPwd() {

    }

    /**
     * Upload is delegated to SignModel, and its outcome comes back through the given SaveCallback
     * rather than a presenter callback.
     */
    public void SendSignPicToOSS(String strLocalFile,String signinstancned,SaveCallback callback) {
        mSignModel.SendSignPicToOSS(strLocalFile,signinstancned, callback);
    }

    /**
     * Results come back through OnAddSeal and OnCompressSeal, which forward to the view.
     */
    public void addSeal(String signData, int setWay, int type, int isSeal) {
        mSignModel.addSeal(signData,setWay,type,isSeal);
    }
    public void compressSeal(String fileBase64,int size,int sealId){
        mSignModel.compressSeal(fileBase64,size,sealId);
    }
}
