/*
 * Sends and checks verification codes for the template flow through requests that carry no login
 * token. One method sends a code to a mobile number; the other checks a code against an email and
 * mobile. Replies become calls on mIMode cast to ITemplateCheckCodeModel, and failures are also
 * passed to the generic onError.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ITemplateCheckCodeModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

/**
 * 正式模板验证验证码
 */
public class TemplateCheckCodeModel extends BaseModel {


    public TemplateCheckCodeModel(IBaseModel iModel) {
        super(iModel);
    }

    /**
     * 校验验证码
     *
     * @param email
     * @param mobile
     * @param checkCode
     */
    public void authCheckCode(String email, String mobile, String checkCode) {
        // Success carries no data to the view; only the fact that the check passed is reported.
        TESealNetwork.authCheckCodeWithout(email, mobile, checkCode, new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                ((ITemplateCheckCodeModel) mIMode).onAuthCheckCodeSuccess();
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse baseResp = new BaseResponse(json);
                ((ITemplateCheckCodeModel) mIMode).onAuthCheckCodeError(baseResp);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    public void sendCodeMsgMobile(String mobile
    ) {
        TESealNetwork.sendCodeMsgWithoutToken( mobile, 0, new TSealNetworkListener() {

            @Override
            public void onComplete(JSONObject json) {
                // A null reply gives no callback. Cancel below is ignored too, so in either case
                // the view hears nothing.
                if (json != null)
                    ((ITemplateCheckCodeModel) mIMode).onSendCodeMsgMobileSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse baseResp = new BaseResponse(json);
                ((ITemplateCheckCodeModel) mIMode).onSendCodeMsgMobileError(baseResp);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
