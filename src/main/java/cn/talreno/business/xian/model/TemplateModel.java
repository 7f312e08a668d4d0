/*
 * Handles two template steps: registering a signer account from name, ID number, mobile and email,
 * and generating a filled-in template PDF from a template id and form data. Replies go to the
 * ITemplateModel callback held in mModel. Result fields are read from the json with defaults
 * before they are handed over.
 */
package cn.talreno.business.xian.model;

import android.text.TextUtils;
import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.model.Interface.ITemplateModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;

import org.json.JSONObject;

public class TemplateModel extends BaseModel {
    /**
     * Typed callback used for the template results. The generic onError in SaveTemplatePdf still
     * goes through the inherited mIMode.
     */
    ITemplateModel mModel;

    public TemplateModel(ITemplateModel iModel) {
        super(iModel);
        mModel = iModel;
    }

    /**
     * @param name    name
     * @param idNo    idNo
     * @param mobile  mobile
     * @param email   email
     * @param account 填写信息实体
     */
    public void addAccountTech(String name, String idNo, String mobile, String email,
                               final TemplateInputInfo account) {
        TESealNetwork.addAccountTech(name, idNo, mobile, email,
                new TSealNetworkListener() {
                    @Override
                    public void onComplete(JSONObject json) {
                        // accountId defaults to "". An empty id is only logged, and
                        // onAddAccountTechSuccess still receives it together with the unchanged
                        // account object, so the success callback must allow for an empty id.
                        String accountUid = JSONUtils.getString(json, "accountId", "");
                        if (TextUtils.isEmpty(accountUid)) {
                            Log.v(TAG, "添加用户后返回的结果中accountId为空");
                        }
                        mModel.onAddAccountTechSuccess(accountUid, account);
                    }

                    @Override
                    public void onError(JSONObject json) {
                        // Account errors skip the generic onError, and cancel below does nothing.
                        BaseResponse baseResponse = new BaseResponse(json);
                        mModel.onAddAccountTechError(baseResponse);
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                    }
                });
    }


    /**
     * 生成模板填写表单文档
     *
     * @param id       id
     * @param data     data
     * @param pdfType  pdfType
     */
    public void SaveTemplatePdf(int id, String data, EnumSaveTemplatePdfType pdfType
    ) {
        TESealNetwork.SaveTemplatePdf(id, data,
                pdfType, new TSealNetworkListener() {

                    @Override
                    public void onComplete(JSONObject json) {
                        // A missing docId becomes -1 and a missing ossKey becomes "". This is
                        // unlike the 0 fallback used by the draft calls in SignPrepareModel.
                        int docId = JSONUtils.getInt(json, "docId", -1);
                        String ossKey = JSONUtils.getString(json, "ossKey", "");
                        mModel.onSaveTemplatePdfSuccess(docId, ossKey);
                    }

                    @Override
                    public void onError(JSONObject json) {
                        mIMode.onError(json);
                        mModel.onSaveTemplatePdfError(json);
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                        mIMode.onError(null);
                    }
                });
    }
}
