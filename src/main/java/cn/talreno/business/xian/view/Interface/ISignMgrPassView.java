/*
 * Declares the callbacks a seal-management screen implements for adding, deleting and defaulting
 * seals, loading user info, and compressing and saving a seal image. It extends IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;

import java.util.List;

import org.json.JSONObject;

public interface ISignMgrPassView extends IBaseView {
    public void OnAddSeal(SealBean seal);
    public void OnAddSealError();
    public void OnDeleteSeal(List<SealBean> seals);
    public void OnSetDefalultSeal(int pos, int sealId);
    public void OnGetUserInfo(UserBean info);

    /**
     * The compress result is keyed by list position and the save result by seal id and compressed
     * size; neither error callback carries any detail.
     */
    public void onCompressSeal(JSONObject jsonObject,int position);
    public void onCompressSealError();
    public void onFileSave(String ossUrl,int sealId,int compressSize);
    public void onFileSaveError();

}
