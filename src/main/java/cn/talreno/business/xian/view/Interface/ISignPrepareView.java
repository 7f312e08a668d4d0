/*
 * Declares the callbacks a document-preparation screen implements across the signing flow. That
 * flow covers listing signers, looking up a counterpart, saving a draft and adding seals. It also
 * covers adding and removing receivers, signing, compressing and uploading images, and fetching
 * page images, document data, order info and the sign log. It ends with sending the signed-notice
 * email and converting to a local PDF. Most operations pair a success callback with an error
 * callback, which usually receives a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.ReceiverBean;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.List;

import org.json.JSONObject;

public interface ISignPrepareView extends IBaseView {
    public void OnSignerList(List<ReceiverBean> baseInfo);

    public void onGetTAInfo(ReceiverBean bean);
    /**
     * The failure callback receives the mobile number along with the response, so an implementer
     * can tell which lookup failed.
     */
    public void onGetTAInfoError(String mobile, BaseResponse baseResponse);

    public void onAddDraft(int body);
    public void onAddDraftError(BaseResponse baseResponse);

    public void OnAddSealSuccess(SealBean seal);
    public void OnAddSealError();

    /**
     * Both outcomes echo the mobile number and taskId, and the failure also carries an add flag,
     * so a result can be matched to the request that produced it.
     */
    public void OnAddReceiverSuccess(String mobile,boolean isStart,int taskId);
    public void OnAddReceiverError(String mobile,boolean isAdd, BaseResponse baseResponse,int taskId );

    public void OnDelReceiverSuccess(String mobile);
    public void OnDelReceiverError(String mobile,boolean isStart);

    /**
     * The bulk-delete outcomes receive a single string and the start flag rather than a list.
     */
    public void OnDelAllReceiverSuccess(String mobileinControl,boolean isStart);
    public void OnDelAllReceiverError(String phoneAry,boolean isStart);

    public void OnSignDocumentSuccess(int docId);
    public void OnSignDocumentFail(int docId,BaseResponse baseResponse);

    public void onCompressSeal(JSONObject jsonObject,int position);
    public void onCompressSealError();
    /**
     * There are two overloads: one receives the uploaded URL and the picked Item, and the other
     * receives a channel, a position and the compressed size.
     */
    public void onFileSave(String ossUrl,Item item);
    public void onFileSave(String channel,int pos,int compressSize);

    public void getDocumentAllPageImgUrlList(List<String> pages);

    /**
     * The opt value is passed to both outcomes so one implementation can handle several kinds of
     * document update.
     */
    public void onUpdateDocumentInfoSuccess(JSONObject jsonObject, EnumDocumentOpt opt);
    public void onUpdateDocumentInfoError(JSONObject jsonObject, EnumDocumentOpt opt);

    public void onGetDocByDocId(DocumentBean documentBean);

    public void onGetOtherOrderInfo(RespAccountOrderInfo info);
    public void onGetMeOrderInfoSuccess(RespAccountOrderInfo meOrderInfo);
    public void onAccountOrderInfoError(BaseResponse baseResponse1);
    public void onGetSignLog(List<DocumentSignLog> logs);
    public void onGetSignLogError(BaseResponse tSignBaseResp);

    public void onSendSignOkEmail(int docId);
    public void onSendSignOkEmailError(int docId,BaseResponse tSignBaseResp);

    /**
     * On success the implementer receives a path on local storage, not a URL; the failure callback
     * carries no detail.
     */
    public void onConvert2PDF(String pdfPathAtLocal);
    public void onConvert2PDFFail();

}
