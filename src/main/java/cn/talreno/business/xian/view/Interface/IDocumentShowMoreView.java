/*
 * Callbacks for adding a seal, fetching user info, compressing a seal, and the Tech-suffixed steps
 * of adding a seal to a file, saving the signed file and signing a PDF.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IDocumentShowMoreView extends IBaseView {
    void OnAddSealSuccess(SealBean sealBean);
    void OnGetUserInfo2(UserBean userBean);
    void OnCompressSeal(JSONObject jsdata);

    /**
     * Success carries the docId, list position and sealId, while failure carries only the JSON
     * payload.
     */
    void onAddFileSealTechSuccess(String docId, int position, String sealId);
    void onAddFileSealTechError(JSONObject jsData);

    /**
     * Success reports just the list position; failure passes the JSON payload.
     */
    void onSaveSignedFileTechSuccess(int position);
    void onSaveSignedFileTechError(JSONObject jsData);

    void onSignPdfTechSuccess(String sealId);
    void onSignPdfTechError(JSONObject jsdata);
}
