/*
 * Wraps the network calls behind the signing-preparation screen. These calls add and delete
 * receivers, load the signer list, sign a document, send the completion email, convert uploads to
 * PDF, create drafts, upload images and refresh a receiver's TA info. Each public method starts
 * one asynchronous TESealNetwork request. Its anonymous listener turns the JSON reply into a call
 * on mIMode, cast to ISignPrepareModel. Some failures reach the generic onError first and then a
 * specific error callback, while others reach only the specific one. Cancel usually reports
 * onError(null), but both fileSave overloads ignore it. The class keeps no state of its own
 * between calls.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.ReceiverBean;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.Interface.ISignPrepareModel;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumPayMethod;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignPrepareModel extends BaseModel {

    public SignPrepareModel(ISignPrepareModel iMode) {
        super(iMode);
    }

    /**
     * 删除收件人，如果email为"0" 则删除所有收件人
     *
     * @param docId
     * @param email
     * @param signAtOnce
     */
    public void delDocReceiver(int docId, final String email,
                               final boolean signAtOnce) {
        // email and signAtOnce are handed back unchanged to every callback, so the caller can
        // match each reply to the request it made.
        TESealNetwork.delDocReceiver(docId, email, new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                // Only the exact string "0" selects the delete-all callbacks, on success and on
                // error alike. Any other value goes to the single-receiver callbacks, including
                // null, since "0".equals(null) is false.
                if ("0".equals(email))
                    ((ISignPrepareModel) mIMode).OnDelAllReceiverSuccess(email, signAtOnce);
                else
                    ((ISignPrepareModel) mIMode).OnDelReceiverSuccess(email, signAtOnce);
            }

            @Override
            public void onError(JSONObject json) {
                // The generic handler runs before the specific one, so a view that implements both
                // gets two notifications for one failure.
                mIMode.onError(json);
                if ("0".equals(email))
                    ((ISignPrepareModel) mIMode).OnDelAllReceiverError(email, signAtOnce);
                else
                    ((ISignPrepareModel) mIMode).OnDelReceiverError(email, signAtOnce);
            }

            @Override
            public void onCancel(JSONObject json) {
                // Cancel sends only a generic error with null json, and no OnDel callback fires.
                mIMode.onError(null);
            }
        });
    }


    /**
     * 添加收件人
     *
     * @param docId
     * @param receivers
     * @param type
     * @param isSendMsg
     * @param signAtOnce
     * @param requestCode
     */
    public void addDocReceiver(int docId, final String receivers, int type,
                               int isSendMsg, final boolean signAtOnce, final int requestCode) {
        // receivers, signAtOnce and requestCode are echoed to both callbacks, so several pending
        // adds can be told apart by requestCode.
        TESealNetwork.addDocReceiver(docId, receivers, type, isSendMsg,
                new TSealNetworkListener() {

                    @Override
                    public void onComplete(JSONObject json) {
                        ((ISignPrepareModel) mIMode).OnAddReceiverSuccess(receivers, signAtOnce, requestCode);
                    }

                    @Override
                    public void onError(JSONObject json) {
                        // Unlike delete, an add failure skips the generic onError. It is wrapped
                        // in a BaseResponse and delivered only to OnAddReceiverError.
                        BaseResponse baseResponse = new BaseResponse(json);
                        ((ISignPrepareModel) mIMode).OnAddReceiverError(receivers, signAtOnce, baseResponse, requestCode);
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                        mIMode.onError(null);
                    }
                });
    }

    /**
     * 获取到文档所有页码的路径url list
     *
     * @param docId docId
     * @param email email
     */
    public void getDocumentAllPageImgUrlList(final int docId, String email) {
        TESealNetwork.getPdfImageForPageNumber(docId, "0", email, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                List<String> imgUrlList = new ArrayList<>();
                ((ISignPrepareModel) mIMode).getDocumentAllPageImgUrlList(imgUrlList);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });

    }

    /**
     * 从网络获取签署list
     */
    public void getSignerList() {
        // The reply is converted by getBeanListFromJSON into ReceiverBean objects before
        // OnSignerList receives them.
        TESealNetwork.getSignerList(new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                // A null reply produces no callback at all, so the view gets neither a list nor an
                // error in that case.
                if (json != null) {
                    ((ISignPrepareModel) mIMode).OnSignerList(getBeanListFromJSON(json));

                }
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


    /**
     * Builds one ReceiverBean per element of the "result" array, in array order. A missing key or
     * a non-array value throws and is caught here, which yields an empty list. If an element is
     * not a JSONObject, the loop stops there and the list keeps only the beans built before it.
     */
    private List<ReceiverBean> getBeanListFromJSON(JSONObject response) {
        List<ReceiverBean> list = new ArrayList<ReceiverBean>();
        try {
            // org.json's get throws when the key is absent, so the null check below only guards
            // the length test. An empty array skips the loop.
            JSONArray jsonArray = (JSONArray) response.get("result");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.get(i);
                    ReceiverBean doc = getBeanFromJSON(obj);
                    list.add(doc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Each field is set only when its key exists, so absent keys leave ReceiverBean's defaults.
     * "name" maps to realName and "logo" maps to logoOssKey. On a JSONException the bean is still
     * returned, holding the fields set before it.
     */
    private ReceiverBean getBeanFromJSON(JSONObject obj) {
        ReceiverBean user = new ReceiverBean();
        try {
            if (obj.has("name"))
                user.realName = obj.getString("name");
            if (obj.has("email"))
                user.email = obj.getString("email");
            if (obj.has("logo"))
                user.logoOssKey = obj.getString("logo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }


    /**
     * 签署文档
     *
     * @param docId
     * @param passwd
     * @param sealId
     * @param pageNum
     * @param x
     * @param y
     */
    public void signDocument(final int docId, String passwd, String sealId, int pageNum, float x, float y) {
        // The seal is placed at pageNum, x and y exactly as the caller passes them. Success only
        // echoes docId back.
        TESealNetwork.signDocument(docId, passwd, sealId, pageNum, x, y, new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                ((ISignPrepareModel) mIMode).OnSignDocumentSuccess(docId);
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                ((ISignPrepareModel) mIMode).OnSignDocumentFaile(docId, baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {
                // Cancel is reported twice: as a generic onError(null), then as
                // OnSignDocumentFaile with a BaseResponse built from the cancel json. A real error
                // produces only the second call.
                mIMode.onError(null);
                BaseResponse baseResponse = new BaseResponse(json);
                ((ISignPrepareModel) mIMode).OnSignDocumentFaile(docId, baseResponse);
            }
        });
    }


    /**
     * 签署完成后发送邮件消息
     *
     * @param docId
     */
    public void sendSignOkEmail(final int docId, EnumPayMethod payMethod) {
        // payMethod is passed straight to the request. Success returns only docId to
        // onSendSignOkEmail.
        TESealNetwork.sendSignOkEmail(docId, payMethod,
                new TSealNetworkListener() {
                    @Override
                    public void onComplete(JSONObject json) {
                        ((ISignPrepareModel) mIMode).onSendSignOkEmail(docId);
                    }

                    @Override
                    public void onError(JSONObject json) {
                        // An error reaches both the generic handler and onSendSignOkEmailError,
                        // tagged with docId.
                        mIMode.onError(json);
                        BaseResponse baseResponse = new BaseResponse(json);
                        ((ISignPrepareModel) mIMode).onSendSignOkEmailError(docId, baseResponse);
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                        mIMode.onError(null);
                    }
                });
    }

    /**
     * 上传附件，转化为pdf格式保存到服务器
     *
     * @param docType  docType
     * @param fielPath fielPath
     */
    public void convert2pdfForFilepath(String docType, String fielPath, String tsealCloudKey, String tsealCloudUrl) {
        // Logs a start event to Umeng analytics. The matching success event is logged in
        // onComplete, but error and cancel log none.
        MobclickAgent.onEvent(SignApplication.getInstance().getBaseContext(), "convert2pdfForFilepath start");
        // The flag starts as "1" and becomes "0" on an extranet server. It is sent with the
        // request and later decides which reply key holds the result.
        String saveToDisk = "1";
        // 内网保存到本地
        if (SignApplication.getInstance().getServer().isExtranet()) {
            saveToDisk = "0";
        }
        // Copied into a final local so the anonymous listener can read it.
        final String finalSaveToDisk = saveToDisk;
        TESealNetwork.convert2pdfForFilePath(docType, fielPath, finalSaveToDisk, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                MobclickAgent.onEvent(SignApplication.getInstance().getBaseContext(), "convert2pdfForFilepath success");
                String key;
                // Example: on an extranet server the flag is "0", so key is read from "oss_key".
                // Otherwise it is read from "pdf_id". A missing key gives "", and onConvert2PDF is
                // still called with it.
                if (StringUtils.isEquals(finalSaveToDisk, "0")) {
                    key = JSONUtils.getString(json, "oss_key", "");
                } else {
                    key = JSONUtils.getString(json, "pdf_id", "");
                }
                ((ISignPrepareModel) mIMode).onConvert2PDF(key);
            }

            @Override
            public void onError(JSONObject json) {
                // Error and cancel both end in onConvert2PDFFail after the generic handler, so
                // each of the three listener paths finishes with one conversion callback.
                mIMode.onError(json);
                ((ISignPrepareModel) mIMode).onConvert2PDFFail();
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
                ((ISignPrepareModel) mIMode).onConvert2PDFFail();
            }
        });
    }

    /**
     * 上传附件，转化为pdf格式保存到服务器
     *
     * @param docType docType
     * @param ossKey  上传到OSS后的key
     */
    public void convert2pdf(String docType, String ossKey, String tsealCloudKey, String tsealCloudUrl, String saveToDisk) {
        // Unlike convert2pdfForFilepath, the caller supplies saveToDisk, and the cloud key and url
        // are forwarded. The result is read from "pdf_key" whatever saveToDisk is.
        TESealNetwork.convert2pdf(docType, ossKey, tsealCloudKey, tsealCloudUrl, saveToDisk, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                MobclickAgent.onEvent(SignApplication.getInstance().getBaseContext(), "convert2pdf success");
                // This local shadows the ossKey parameter and holds the converted PDF's key. It is
                // "" when the reply lacks it.
                String ossKey = JSONUtils.getString(json, "pdf_key", "");
                ((ISignPrepareModel) mIMode).onConvert2PDF(ossKey);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                ((ISignPrepareModel) mIMode).onConvert2PDFFail();
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
                ((ISignPrepareModel) mIMode).onConvert2PDFFail();
            }
        });
    }


    /**
     * OSS串添加文档
     *
     * @param docName
     * @param ossKey
     */
    public void addDraftByOss(String docName, String ossKey) {
        // Creates a draft document from a file already stored under ossKey.
        TESealNetwork.addDraft(docName, ossKey, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // docId falls back to 0 when the reply lacks it, and onAddDraftSuccess is still
                // called with that 0.
                int docId = JSONUtils.getInt(json, "docId", 0);
                ((ISignPrepareModel) mIMode).onAddDraftSuccess(docId);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse response = new BaseResponse(json);
                ((ISignPrepareModel) mIMode).onAddDraftError(response);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /**
     * 添加文档
     *
     * @param docName        docName
     * @param docType        docType
     * @param url            url
     * @param isConvertedPdf isConvertedPdf
     * @param file           file
     * @param isRealSign     isRealSign
     */
    public void addDraftToServer(String docName, int docType, String url, String isConvertedPdf, String file, int isRealSign) {
        // Goes through saveFile instead of addDraft, but reports through the same
        // onAddDraftSuccess and onAddDraftError pair. The view therefore cannot tell from the
        // callback which path created the draft.
        TESealNetwork.saveFile(docName, docType, url, isConvertedPdf, file, isRealSign, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Same fallback of 0 as in addDraftByOss.
                int docId = JSONUtils.getInt(json, "docId", 0);
                ((ISignPrepareModel) mIMode).onAddDraftSuccess(docId);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse response = new BaseResponse(json);
                ((ISignPrepareModel) mIMode).onAddDraftError(response);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


    /**
     * 上传图片文件到服务器
     *
     * @param imageItem imageItem
     */
    public void fileSave(final Item imageItem) {
        // Only the photo path is uploaded. The Item itself is handed back with the download url so
        // the view knows which picture the url belongs to.
        TESealNetwork.fileSave(imageItem.getPhotoPath(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // downUrl is "" if the reply lacks it.
                String downUrl = JSONUtils.getString(json, "downUrl", "");
                ((ISignPrepareModel) mIMode).onFileSave(downUrl, imageItem);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse response = new BaseResponse(json);
                // onFileSaveError is called on mIMode without the cast the success callback uses.
                mIMode.onFileSaveError(response);
            }

            // Cancel is ignored, so no callback of any kind reaches the view.
            @Override
            public void onCancel(JSONObject json) {
            }
        });
    }

    /**
     * 上传图片文件到服务器
     *
     * @param photoPath photoPath
     * @param mPenColor mPenColor
     * @param sealWay   sealWay
     */
    public void fileSave(final String photoPath, final int mPenColor, final int sealWay) {
        // Same upload as the Item overload. mPenColor and sealWay are not sent; they are only
        // echoed to onFileSave.
        TESealNetwork.fileSave(photoPath, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                String downUrl = JSONUtils.getString(json, "downUrl", "");
                ((ISignPrepareModel) mIMode).onFileSave(downUrl, mPenColor, sealWay);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse response = new BaseResponse(json);
                mIMode.onFileSaveError(response);
            }

            // Cancel again produces no callback.
            @Override
            public void onCancel(JSONObject json) {
            }
        });
    }

    /**
     * update TA info
     *
     * @param username username
     * @param receiver receiver
     */
    public void getTAInfo(final String username, final ReceiverBean receiver) {
        // The reply is parsed with the requested username, and the caller's receiver supplies the
        // fields the TA data does not.
        TESealNetwork.getUserInfoTA(username, new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                UserTABean ta = UserTABean.getBeanFrom(json, username);
                // A new ReceiverBean is built from the TA data. Then signDate and isLocal are
                // overwritten with the caller's values, whatever copyFromUserTaBean set for them.
                ReceiverBean receiver2 = ReceiverBean.copyFromUserTaBean(ta);
                receiver2.signDate = receiver.signDate;// 复制signDate和isLocal
                receiver2.isLocal = receiver.isLocal;
                ((ISignPrepareModel) mIMode).onGetTAInfo(receiver2);
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                ((ISignPrepareModel) mIMode).onGetTAInfoError(username, baseResponse);
                // Besides the specific error callback, the failure is reported to Umeng with the
                // username and the raw json. The generic onError is not called on this path.
                MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(),
                        "getTAInfo Username:" + username + " - " + json.toString());
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


}
