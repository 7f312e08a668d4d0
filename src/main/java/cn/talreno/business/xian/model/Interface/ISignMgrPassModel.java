/*
 * Adds handlers for changing the default seal and for adding, deleting and compressing seals. Here
 * onFileSave is an overload taking token, type and seal_id, so implementers must also keep the
 * inherited single-string version.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.SealBean;

import java.util.List;

import org.json.JSONObject;

public interface ISignMgrPassModel extends IBaseModel {
    void OnSetDefalultSeal(int targetPosition, int lastPosition);

    void OnAddSeal(SealBean seal);

    void OnDeleteSeal(List<SealBean> mSealInfo);

    void onCompressSeal(JSONObject jsonObject, int code);

    void onFileSave(String token, int type, int seal_id);

    void OnAddSealError();

    void onCompressSealError();

}
