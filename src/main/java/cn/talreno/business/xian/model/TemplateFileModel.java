/*
 * Fetches one page of the template list for a given template type. It hands the parsed
 * TemplatePage, or on failure the raw error json, to an ITemplateFileModel callback.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.model.Interface.ITemplateFileModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Template.EnumTemplateType;

import org.json.JSONObject;

public class TemplateFileModel extends BaseModel {
    /**
     * Typed reference to the callback, set in the constructor, so the listeners call the interface
     * methods without casts.
     */
    ITemplateFileModel mIMode;

    public TemplateFileModel(ITemplateFileModel iModel) {
        super(iModel);
        mIMode = iModel;
    }

    /**
     * 获取模板文件列表
     *
     * @param startIndex startIndex
     * @param pageSize   pagesize
     * @param tempType   tempType
     */
    public void getTemplatePage(int startIndex, int pageSize, EnumTemplateType tempType) {
        // startIndex and pageSize go to the request unchanged, so any paging arithmetic is left to
        // the caller.
        TESealNetwork.getTemplatePage(startIndex, pageSize, tempType, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                TemplatePage list = TemplatePage.getTemplatePageFromJsonObject(json);
                mIMode.onGetTemplatePageSuccess(list);
            }

            @Override
            public void onError(JSONObject json) {
                // An error reaches both onError and onGetTemplatePageError with the same json.
                // Cancel reaches only the generic handler.
                mIMode.onError(json);
                mIMode.onGetTemplatePageError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });

    }
}
