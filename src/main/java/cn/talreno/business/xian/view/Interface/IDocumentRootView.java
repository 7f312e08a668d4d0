/*
 * Callbacks for document counts by status (all, signed, unsigned, expired, repeal), a JSON error
 * for that load, and a separate integer-status error.
 */
package cn.talreno.business.xian.view.Interface;

import org.json.JSONObject;

public interface IDocumentRootView extends IBaseView
{
    void onGetDocListTotalInfo(int all, int signed, int unsigned, int expired, int repeal);
    void onDocListTotalInfoError(JSONObject jsdata);
    void onGetAllDocumentInfo();
    void onError(int status);
}
