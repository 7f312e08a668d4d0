/*
 * Adds success/error pairs for three signing-related operations. All three errors take raw JSON,
 * while the seal success passes two token strings with an int between them.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IDocumentShowMoreModel extends IBaseModel {
    void onSaveSignedFileTechSuccess(int imgUrl);

    void onSaveSignedFileTechError(JSONObject json);

    void onAddFileSealTechSuccess(String respPdfToken, int t1, String respSignedFileToken);
    void onAddFileSealTechError(JSONObject response);

    void onSignPdfTechSuccess(final String docUrl);
    void onSignPdfTechError(JSONObject response);
}
