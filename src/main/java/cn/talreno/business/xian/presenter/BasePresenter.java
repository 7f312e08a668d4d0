/*
 * Serves as the common parent of the presenters and holds the view plus default handlers for every
 * IBaseModel callback. Errors are first reported to Umeng analytics. Login-expiry codes then log
 * the user out and send the view to login, and any other non-zero code shows a message chosen by
 * the errShow flag and the debug mode. Subclasses override the callbacks they need and forward
 * them to their own view interface.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BasePresenter implements IBaseModel {
    /**
     * This uses the runtime subclass name, so a DocumentManPresenter gets the tag
     * "DocumentManPresenter:tester".
     */
    protected final String TAG = this.getClass().getSimpleName() + ":tester";
    protected BaseModel mModel;
    protected IBaseView mView;
    public BasePresenter(IBaseView view) {
        mView = view;
        // This BaseModel has no listener, and the subclasses declare their own mModel fields that
        // hide it.
        mModel = new BaseModel(null);
    }

    @Override
    public void onShowMessage(String msg) {
        // Every call into the view is guarded, because the presenter may outlive its view or be
        // built without one.
        if (mView != null) {
            mView.onShowMessage(msg);
        }
    }

    /**
     * These no-op defaults let subclasses override only the callbacks their screen uses.
     */
    @Override
    public void OnGetUserInfo(UserBean user) {

    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {

    }

    @Override
    public void onError(JSONObject jo) {
        // Every error is reported before it is examined, which calls jo.toString(), so jo must be
        // non-null here.
        MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), jo.toString());
        // A missing errCode reads as -1, which is non-zero and falls to the default branch, while
        // errCode 0 shows nothing at all.
        int errCode = JSONUtils.getInt(jo, "errCode", -1);
        if (errCode != 0) {
            switch (errCode) {
                // 登录失效相关的错误码
                case 1007:
                case 2022:
                case 5001:
                case 5004:
                case 10000:
                case 10101:
                    // The logout runs even when mView is null, and only the message and the jump
                    // to login depend on the view.
                    SignApplication.getInstance().logout();
                    if (mView != null) {
                        mView.onShowMessage("登录信息失效，请重新登录！");
                        mView.onLogin();
                    }
                    break;
                default:
                    // When the server sets errShow, its msg is shown. Without a msg the text
                    // includes the code, so errCode 3 gives "发生未知错误(3)".
                    if (JSONUtils.getBoolean(jo, "errShow", false)) {
                        if (mView != null) {
                            mView.onShowMessage(JSONUtils.getString(jo, "msg", "发生未知错误(" + JSONUtils.getInt(jo, "errCode", -1) + ")"));
                        }
                    } else {
                        // When errShow is false, debug builds still show the detailed text, and
                        // release builds show the generic message without the code.
                        if (SignApplication.getInstance().isDebug()) {
                            if (mView != null) {
                                mView.onShowMessage(JSONUtils.getString(jo, "msg", "发生未知错误(" + JSONUtils.getInt(jo, "errCode", -1) + ")"));
                            }
                        } else {
                            if (mView != null) {
                                mView.onShowMessage("发生未知错误");
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCheckErrCode(JSONObject jo) {
        // This uses the same reporting and the same list of login-expiry codes as onError, but any
        // other code is dropped without a message.
        MobclickAgent.reportError(SignApplication.getInstance().getApplicationContext(), jo.toString());
        int ERRCO = JSONUtils.getInt(jo, "errCode", -1);
        if (ERRCO != 0) {
            switch (ERRCO) {
                case 1007:
                case 2022:
                case 5001:
                case 5004:
                case 10000:
                case 10101:
                    SignApplication.getInstance().logout();
                    if (mView != null) {
                        mView.onShowMessage("登录信息失效，请重新登录！");
                        mView.onLogin();
                    }
                    break;
                default:
                    // Codes that are not about login expiry are ignored here, unlike in onError.
                    break;
            }
        }
    }

    /**
     * These file-save callbacks do nothing by default.
     */
    @Override
    public void onFileSave(String downurl) {

    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {

    }

    @Override
    public void onCheckUserInfoValid(UserBean userBean) {
        // The "账号已注销" toast and the jump to login both happen only when a view is attached.
        if (!UserBean.checkUserInfoValid(userBean)) {
            if (mView != null) {
                SignApplication.getInstance().midToast("账号已注销");
                mView.onLogin();
            }
        }
    }
}
