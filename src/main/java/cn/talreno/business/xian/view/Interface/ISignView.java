/*
 * Declares the callbacks a signing screen implements for compressing a seal, getting an OSS token,
 * adding a seal and validating the signing password.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.SealBean;

import org.json.JSONObject;

public interface ISignView extends IBaseView {

    public void OnCompressSeal(JSONObject jsonObject);
    /*
   获取ossToken
    */
    public void OnGetOssToken(JSONObject jsonObject);
    public void OnAddSealSuccess(SealBean sealBean);
    /*
    验证签名密码
     */
    public void OnValidateSignPwd();
    /**
     * This is the single error callback shared by every operation above, so the JSON it receives
     * is the only clue to which request failed.
     */
    public void OnError(JSONObject jsonObject);

}
