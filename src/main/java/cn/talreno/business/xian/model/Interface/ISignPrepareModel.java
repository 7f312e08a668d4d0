/*
 * Adds handlers for preparing a signing: PDF conversion, page image URL lists, the signer list,
 * adding and deleting receivers, drafts, TA info, file saves, the sign-ok email and signing the
 * document. The two onFileSave overloads sit beside the inherited single-string one, so a concrete
 * implementer must supply all three.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.ReceiverBean;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;

import java.util.List;

public interface ISignPrepareModel extends IBaseModel {

    void onConvert2PDF(String docToken);

    void onConvert2PDFFail();
    void getDocumentAllPageImgUrlList(List<String> imgUrl);

    void OnSignerList(List<ReceiverBean> mSignerList);

    void OnDelAllReceiverError(String errorStr, boolean isShowToast);
    /**
     * These success variants take the same message-string and toast-flag parameters as the error
     * variants.
     */
    void OnDelAllReceiverSuccess(String errorStr, boolean isShowToast);

    void OnDelReceiverError(String errorStr, boolean isShowToast);
    void OnDelReceiverSuccess(String errorStr, boolean isShowToast);

    /**
     * The add-receiver handlers carry the list position, and the error also passes the parsed
     * BaseResponse alongside the text and toast flag.
     */
    void OnAddReceiverError(String errorStr, boolean isShowToast,BaseResponse baseResponse,int position);
    void OnAddReceiverSuccess(String errorStr, boolean isShowToast,int position);

    void onAddDraftSuccess(int signerId);
    void onAddDraftError(BaseResponse rawData);

    void onGetTAInfoError(String errorStr,BaseResponse response);
    void onGetTAInfo(ReceiverBean receiverBean);

    void onFileSave(String path,Item item);
    void onFileSave(String docToken,int seal_id, int templateMode);

    void onSendSignOkEmail(int signer_id);

    void onSendSignOkEmailError(int signer_id, BaseResponse baseResponse);

    void OnSignDocumentSuccess(int currentPosition);
    /**
     * Both document-sign handlers carry currentPosition, and only the failure also passes a
     * BaseResponse.
     */
    void OnSignDocumentFaile(int currentPosition, BaseResponse baseResponse);

}
