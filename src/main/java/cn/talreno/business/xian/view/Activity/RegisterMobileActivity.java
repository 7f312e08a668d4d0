/*
 * Registers an account by mobile number, then signs the user straight in. The title-bar "next"
 * button checks the phone number, the password and its repeat, the SMS code and the terms
 * checkbox, in that order, and then asks RegisterMobilePresenter to set the password. After that,
 * presenter callbacks form a chain: onSetPasswdSuccess requests an OAuth2 token through
 * LoginPresenter, OnGetOauth2TokenSuccess requests user info, and OnGetUserInfo opens the next
 * screen and finishes. The code button runs a TimeButton countdown, and a sent code locks the
 * mobile field until the countdown ends or sending fails.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.LoginPresenter;
import cn.talreno.business.xian.presenter.RegisterMobilePresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.ILoginView;
import cn.talreno.business.xian.view.Interface.IRegisterView;
import cn.talreno.business.xian.view.TimeButton;
import cn.talreno.network.enums.EnumLoginType;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Implements both view interfaces because it drives two presenters, so callbacks for flows this
 * screen does not use are left empty.
 */
public class RegisterMobileActivity extends BaseActivity implements IRegisterView, ILoginView {
    private EditText etMobile, etVerificationCode;
    private EditText mPasswd, mPasswd2;
    private CheckBox cbAccept;
    private TextView tvAccept,tvTip;
    private TextView tvPrivacy;
    private TimeButton btSendVerificationCode;
    private RegisterMobilePresenter mPresenter;
    private LoginPresenter mLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile);
        // Both presenters get this activity as the view that receives their callbacks.
        mPresenter = new RegisterMobilePresenter(this);
        mLoginPresenter = new LoginPresenter(this);
        MobclickAgent.onEvent(this, "reg_open");
    }

    @Override
    protected void initView() {
        mTitleText.setText("用户注册");
        mTitleNext.setText("下一步");
        etMobile = (EditText) findViewById(R.id.etMobile);
        btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // 60 * 1000 gives a 60000 ms (60 s) countdown, and the button label switches from the
        // "send" text to the "resend" text.
        btSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码").setLenght(60 * 1000);
        mPasswd = (EditText) findViewById(R.id.etPassword);
        mPasswd2 = (EditText) findViewById(R.id.etPassword2);
        cbAccept = (CheckBox) findViewById(R.id.cbAccept);
        tvTip = (TextView) findViewById(R.id.tvTip);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);

        tvAccept = (TextView) findViewById(R.id.tvAccept);
        tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against repeated taps that would submit the registration twice.
                if (isFastClick()) return;
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    SignApplication.getInstance().midToast("请填写手机号");
                } else {
                    //判断手机号码是否正确
                    String result = Common.verificationMobile(etMobile.getText().toString().trim());
                    // verificationMobile returns the literal "OK" on success; any other value is a
                    // message shown to the user as is.
                    if (!"OK".equals(result)) {
                        midToast(result);
                    } else {
                        String passwd = mPasswd.getText().toString();
                        if (StringUtils.isEmpty(passwd)) {
                            midToast("请输入密码");
                        } else {
                            String pwdResult = Common.verificationLoginPwd(passwd);
                            if (!"OK".equals(pwdResult)) {
                                midToast(pwdResult);
                            } else {
                                String passwd2 = mPasswd2.getText().toString();
                                // An empty repeat and a mismatch give the same message; passwords
                                // are compared untrimmed, so spaces count.
                                if (StringUtils.isEmpty(passwd2) || !passwd2.equals(passwd)) {
                                    midToast("两次输入密码不同");
                                } else {
                                    if (StringUtils.isEmpty(etVerificationCode.getText().toString())) {
                                        midToast("请输入验证码");
                                    } else {
                                        if (!cbAccept.isChecked()) {
                                            midToast("请阅读并确认《e签宝用户协议》");
                                        } else {
                                            // The dialog cannot be cancelled, so every failure
                                            // callback in the chain (onSetPasswdError,
                                            // OnGetUserInfoError, OnGetOauth2TokenFail) must hide
                                            // it.
                                            showProgressDialog("正在创建账号...", false);
                                            // Mobile and code are trimmed but the password is sent
                                            // exactly as typed, matching what the login step reads
                                            // later.
                                            mPresenter.setPasswd(etMobile.getText().toString().trim(), etVerificationCode.getText().toString().trim(), passwd, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled before validation and is enabled again only once a send
                // request has been issued.
                btSendVerificationCode.setmEnable(false);
                if (isFastClick()) return;
                if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                    SignApplication.getInstance().midToast("请填写手机号");
                } else {
                    //判断手机号码是否正确
                    String result = Common.verificationMobile(etMobile.getText().toString().trim());
                    if (!"OK".equals(result)) {
                        midToast(result);
                    } else {
                        mPresenter.sendCodeMsg(etMobile.getText().toString().trim(),1);
                        btSendVerificationCode.setmEnable(true);
                    }
                }
            }
        });
        // When the countdown ends, the number is unlocked and the button reset so a new code can
        // be requested.
        btSendVerificationCode.setOnFinishListener(new TimeButton.FinishListener() {
            @Override
            public void onFinish() {
                etMobile.setEnabled(true);
                btSendVerificationCode.reset();
            }
        });

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterMobileActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterMobileActivity.this,PrivacyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onError(JSONObject json) {
        // When errShow is true the server's msg is shown, falling back to a text carrying errCode
        // (-1 if absent); otherwise a fixed message is shown.
        if (JSONUtils.getBoolean(json, "errShow", false)) {
            midToast(JSONUtils.getString(json, "msg", "设置邮箱失败(" + JSONUtils.getInt(json, "errCode", -1) + ")"));
        } else {
            midToast("设置邮箱失败");
        }
    }

    @Override
    public void onSuccess(JSONObject json) {

    }

    @Override
    public void onSetEmailStatus(int status) {

    }


    @Override
    public void onSetPasswdSuccess() {
        // The password is read again from the field, not passed in, so whatever the field holds at
        // callback time is stored and used for login.
        String passwd = mPasswd.getText().toString();
        SignApplication.getInstance().setPassword(passwd);
        MobclickAgent.onEvent(this, "reg_set_pwd");
        // The token request reads views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginPresenter.getOauth2Token(etMobile.getText().toString().trim(), mPasswd.getText().toString(), EnumLoginType.UserName_Password);
            }
        });
    }

    @Override
    public void onSetPasswdError() {
        hideProgressDialog();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {
        hideProgressDialog();
    }

    @Override
    public void onAuthCheckCode(JSONObject json) {

    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        //设置Alias，登录成功
        mPresenter.setAlias(getApplicationContext(), SignApplication.getInstance().getUserinfo().getAccountUid());

        // The server setting picks the next screen (region selection or the mine screen), and
        // finish() then drops registration from the back stack either way.
        if (SignApplication.getInstance().getServer().isExtranet()) {
            midToast("恭喜您，注册成功。");
            Intent intent = new Intent(RegisterMobileActivity.this, RegionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(RegisterMobileActivity.this, MineActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRegLogin(UserBean userBean) {

    }

    @Override
    public void onGetAPIInfo(AppInfoBean appInfoBean) {

    }

    @Override
    public void onForgetPasswdGetCheckCode(int errCode, String msg, Boolean errShow) {

    }

    @Override
    public void OnSendCodeMsg(JSONObject json) {
        // Locks the number so the code the user types matches the phone it was sent to.
        etMobile.setEnabled(false);
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("我们已给您的手机号"+etMobile.getText().toString().trim()+"发送了一条验证短信");
    }

    @Override
    public void OnValidateCode(JSONObject json) {
    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {
        // On a failed send, the field is unlocked and the countdown cleared so the user can
        // correct the number and retry.
        etMobile.setEnabled(true);
        btSendVerificationCode.reset();
    }

    @Override
    public void onLoginSuccess(JSONObject json) {

    }

    @Override
    public void onLoginFail(JSONObject json) {

    }

    @Override
    public void OnGetOauth2TokenSuccess(JSONObject json) {
        // Like the token request, the user-info request is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.getUserInfo();
            }
        });
    }

    @Override
    public void OnGetOauth2TokenFail(JSONObject json) {
        hideProgressDialog();
        if (JSONUtils.getBoolean(json, "errShow", false)) {
            // The password was already set, so the message says so before the server's reason, or
            // before a fallback carrying errCode.
            midToast("密码设置成功," + JSONUtils.getString(json, "msg", "密码设置成功,但登录失败(" + JSONUtils.getInt(json, "errCode", -1) + ")"));
        } else {
            midToast("密码设置成功,但登录失败");
        }
        // Sends the user to log in manually; this activity is not finished, so it stays on the
        // back stack.
        Intent intent = new Intent(RegisterMobileActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onGetCheckCodeByMobileSuccess(JSONObject json) {
    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse baseResponse) {
    }
}
