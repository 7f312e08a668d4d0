/*
 * Callbacks for sending a code by mobile or email and checking it; only the email failure carries
 * status details.
 */
package cn.talreno.business.xian.view.Interface;

public interface IFindPwdView extends IBaseView {
    void OnSendCodeMsgError();
    void onAuthCheckCodeSuccess();
    void onSendCodeMsgMobile();
    void onSendCodeMsgEmailSuccess();
    void onSendCodeMsgEmailError(int statusCode, String errMsg, Boolean bUnauthorized);
}
