/*
 * Describes one contract document and builds it from a server JSON object. getBeanFromJSON copies
 * the top-level fields, then walks the "sends" array. It turns each entry into a DocumentSendsBean
 * and folds its receiver, sign type and sender details into the document. mergePageImgOssKeyList
 * fills the per-page image keys and can be called more than once to add to them.
 */
package cn.talreno.business.xian.bean;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.enums.EnumSignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同文件
 */
public class DocumentBean implements Serializable {
    public int docId;
    public String docCreateTime;

    /**
     * 合同类型
     */
    public EnumDocumentType docType;
    public List<TemplateInputInfo> info;
    public int isSigned;// 判断是否签署了
    //合同超时未签署的提醒信息
    public String reason;
    public String sendBacker;
    public EnumPayMethod payMethod;

    /**
     * Filled from the JSON key "url" by getBeanFromJSON.
     */
    public String ossKey;

    public String docName;
    public String docDate;
    public String sender;
    public String sendDate;
    public int isRead;

    public String senderName;
    public String senderUUID;
    public List<DocumentSendsBean> sends;
    /**
     * Start as empty strings because getBeanFromJSON appends each send's receiver and
     * receiverName, each followed by ';'.
     */
    public String receiver = "";
    public String receiverName = "";
    public String modifyDate;

    public int totalPages; //总页数
    public long docTime; //创建时间
    public EnumSignType signType = EnumSignType.SignerSign; //签署类型，默认是普通签

    private List<String> pageImgOssKeyList;//合同图片集合

    public boolean MarkRead; // 是否标为已读

    public List<String> getPageImgOssKeyList() {
        return pageImgOssKeyList;
    }

    /**
     * Null or empty input changes nothing. On the first call the list is created with one empty
     * string per incoming key. Inside the current size, a non-empty incoming key overwrites its
     * slot and an empty one keeps the old key; past the end, keys are appended as they are.
     * Example: existing ["a","",""] and incoming ["","b","","d"] give ["a","b","","d"].
     */
    public void mergePageImgOssKeyList(List<String> list) {
        if (list != null && list.size() > 0) {
            if (pageImgOssKeyList == null) {
                pageImgOssKeyList = new ArrayList<>(Collections.nCopies(list.size(), ""));
            }
            for (int i = 0; i < list.size(); i++) {
                if (i < pageImgOssKeyList.size()) {
                    if (!StringUtils.isEmpty(list.get(i))) {
                        pageImgOssKeyList.set(i, list.get(i));
                    }
                } else {
                    // Adding at index i works because earlier iterations have grown the list to
                    // exactly size i.
                    pageImgOssKeyList.add(i, list.get(i));
                }
            }
        }
    }


    public class Sends {
        public String sender;
        public String receiver;
        public int isRead;
        public String sendDate;
        public String docDate;
    }

    /**
     * docType, info, totalPages, docTime and the page key list are not set here and keep their
     * defaults.
     */
    public static DocumentBean getBeanFromJSON(JSONObject jsonObj) {
        DocumentBean doc = new DocumentBean();
        doc.docName = JSONUtils.getString(jsonObj, "docName", "");
        doc.docId = JSONUtils.getInt(jsonObj, "docId", 0);
        doc.isSigned = JSONUtils.getInt(jsonObj, "isSigned", 0);
        doc.ossKey = JSONUtils.getString(jsonObj, "url", "");
        doc.docCreateTime = JSONUtils.getString(jsonObj, "createDate", "");
        doc.modifyDate = JSONUtils.getString(jsonObj, "modifyDate", "");
        doc.reason = JSONUtils.getString(jsonObj, "reason", "");
        doc.sendBacker = JSONUtils.getString(jsonObj, "sendbacker", "");
        doc.payMethod = EnumPayMethod.parseToEnum(JSONUtils.getInt(jsonObj, "payMethod", 0));
        
        
        // When "sends" is absent, doc.sends stays null rather than becoming an empty list.
        JSONArray array = JSONUtils.getJSONArray(jsonObj, "sends", null);
        if (array != null) {
            doc.sends = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject sendObj = null;
                try {
                    sendObj = (JSONObject) array.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sendObj != null) {
                    try {
                        DocumentSendsBean send = new DocumentSendsBean();
                        send.sender = JSONUtils.getString(sendObj, "sender", "");
                        send.senderName = JSONUtils.getString(sendObj, "senderName", "");
                        send.senderUUID = JSONUtils.getString(sendObj, "senderUUID", "");
                        send.docDate = JSONUtils.getString(sendObj, "docDate", "");

                        send.receiver = JSONUtils.getString(sendObj, "receiver", "");
                        send.receiverUUID = JSONUtils.getString(sendObj, "receiverUUID", "");
                        send.receiverName = JSONUtils.getString(sendObj, "receiverName", "");
                        send.isSendMsg = JSONUtils.getInt(sendObj, "isSendMsg", 0);

                        send.sendDate = JSONUtils.getString(sendObj, "sendDate", "");
                        send.isRead = JSONUtils.getInt(sendObj, "isRead", 0);
                        send.senderHead = JSONUtils.getString(sendObj, "senderHead", "");
                        send.type = JSONUtils.getInt(sendObj, "type", 0);
                        send.modifyDate = JSONUtils.getString(sendObj, "modifyDate", "");

                        //以 type==1 为发起方,其他则为接收方
                        doc.sends.add(0, send);
                        // Entries are put into sends at index 0, so that list runs in reverse JSON
                        // order, but these strings follow JSON order: receivers A then B give
                        // "A;B;".
                        doc.receiver += send.receiver;
                        doc.receiver += ";";
                        doc.receiverName += send.receiverName;
                        doc.receiverName += ";";

                        // Entries of type 1 leave signType alone; otherwise the last such entry
                        // decides it, and with none the SignerSign default remains.
                        if (send.type != 1)
                            doc.signType = EnumSignType.parseToEnum(send.type);

                        // These fields are overwritten for every parsed entry, so the document
                        // keeps the sender and dates of the last entry in the array.
                        doc.docDate = send.docDate;
                        doc.senderName = send.senderName;
                        doc.senderUUID = send.senderUUID;
                        doc.sender = send.sender;
                        doc.sendDate = send.sendDate;
                        doc.isRead = send.isRead;
                    } catch (Exception err) {
                        // A failure in one entry is logged and the loop moves on; fields set
                        // before the failure keep their values.
                        Log.e("DocumentBean", err.toString());
                    }
                }
            }
        }
        return doc;
    }
}
