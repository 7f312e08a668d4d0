package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.SealBean;

import org.json.JSONObject;

/**
 * Adds handlers for sign-password validation, the OSS token, and adding and compressing seals.
 */
public interface ISignModel extends IBaseModel {
    void OnValidateSignPwd();

    void OnGetOssToken(JSONObject response);

    void OnAddSeal(SealBean seal);

    void OnCompressSeal(JSONObject jsonObject);

    /**
     * OnError differs from the inherited onError only in letter case, so they are separate methods
     * and both must be implemented.
     */
    void OnError(JSONObject rawData);

}
