/*
 * Runs the login screen, which starts in phone-plus-SMS-code mode and can switch to
 * account-plus-password mode through mLoginType. A login tap checks the input and asks
 * LoginPresenter for an OAuth2 token. If that succeeds, MinePresenter loads the user info, and
 * OnGetUserInfo opens EntRootActivity only for person accounts, then sets an alias from the
 * account uid. The login button is disabled while a request is pending, and the result callbacks
 * turn it back on. Each onResume clears the alias and logs the application out, and rapid logo
 * taps, counted by the ContinuousClick thread, can open a server chooser.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.LoginPresenter;
import cn.talreno.business.xian.presenter.MinePresenter;
import cn.talreno.business.xian.presenter.RegisterMobilePresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.ValidateUtil;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Interface.ILoginView;
import cn.talreno.business.xian.view.Interface.IMineView;
import cn.talreno.business.xian.view.Interface.IRegisterView;
import cn.talreno.business.xian.view.TimeButton;
import cn.talreno.network.enums.EnumLoginType;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements three view interfaces so that all three presenters can call back into this activity;
 * most of the callbacks have empty bodies.
 */
public class LoginActivity extends BaseActivity implements ILoginView, IRegisterView, IMineView {

    private Button mLogin;
    private TextView mRegister;
    private TextView mForgetPassword;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private LoginPresenter mPresenter;
    private RegisterMobilePresenter mPresenterReg;
    private MinePresenter mMinePresenter;
    private ImageView mLogo;
    private Button mBtnChange;
    private TimeButton mBtnSendVerificationCode;
    /**
     * Timer thread for the hidden logo-tap gesture; a finished thread is replaced by a new
     * instance, because a Java Thread can only be started once.
     */
    private ContinuousClick mContinuousClick = new ContinuousClick();
    /**
     * Set only by changeToMobileCheck and checkToUsernamePassword; it is passed to getOauth2Token
     * together with both fields.
     */
    private EnumLoginType mLoginType;
    private ImageView mIvUsername;
    private View mHistory;//历史记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Each presenter is given this activity as the target of its callbacks.
        mPresenter = new LoginPresenter(this);
        mPresenterReg = new RegisterMobilePresenter(this);
        mMinePresenter = new MinePresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {

        mForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
        mRegister = (TextView) findViewById(R.id.tvRegister);
        mLogin = (Button) findViewById(R.id.btLogin);
        mEtUserName = (EditText) findViewById(R.id.etUsername);
        mEtPassword = (EditText) findViewById(R.id.etPassword);
        mLogo = (ImageView) findViewById(R.id.iv_logo);
        mBtnChange = (Button) findViewById(R.id.btnChange);
        mBtnSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // The countdown length is 60 * 1000 = 60000; the two texts are the labels shown before the
        // first send and after a send.
        mBtnSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码").setLenght(60 * 1000);
        mIvUsername = (ImageView) findViewById(R.id.iv_username);


    }

    @Override
    protected void setListener() {

        //注册监听器
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterMobileActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        //忘记密码
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SetPasswdActivity.class);
                intent.putExtra("IsRegister", false);
                intent.putExtra("passwd_type", 0);
                intent.putExtra("can_edit_username", true);

                // The username is carried over only if it is an email or a mobile number that
                // verificationMobile accepts with "OK"; otherwise the next screen gets no username
                // extra.
                String username = mEtUserName.getText().toString().trim();
                if (Common.isEmail(username) || ("OK".equals(Common.verificationMobile(username)))) {
                    intent.putExtra("username", username);
                }

                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });

        //登录
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps are dropped before any validation, so one tap starts at most one
                // token request.
                if (isFastClick()) {
                    return;
                }

                String username = mEtUserName.getText().toString();
                String password = mEtPassword.getText().toString();
                if (username == null || username.isEmpty()) {
                    midToast("请输入手机号或邮箱");
                    return;
                }

                // The same mobile-or-email check runs in both login modes.
                if (!ValidateUtil.mobileValid(username) && !ValidateUtil.emailValid(username)) {
                    midToast("请输入正确的账号");
                    return;
                }

                if (password == null || password.isEmpty()) {
                    midToast("请输入密码");
                    return;
                }
                MobclickAgent.onEvent(LoginActivity.this, "login_request");
                showProgressDialog("登录中...", true);
                mPresenter.getOauth2Token(username, password, mLoginType);
                // Stays disabled until a token, user-info or login callback turns it back on.
                mLogin.setEnabled(false);

            }
        });

        //进入程序自动聚焦
        mEtUserName.requestFocus();
        // Fills in the last saved username only when the field is empty, then moves focus to the
        // second field so that only the password or code has to be typed.
        if (StringUtils.isEmpty(mEtUserName.getText()) && !StringUtils.isEmpty(SignApplication.getInstance().readLastUserName())) {
            mEtUserName.setText(SignApplication.getInstance().readLastUserName());
            mEtPassword.requestFocus();
        }

        //隐藏服务器IP切换按钮
        mLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //不断点击
                if (!mContinuousClick.isAlive()) {
                    mContinuousClick = new ContinuousClick();
                    mContinuousClick.start();
                } else {
                    ContinuousClick.sIsAlive++;
                }
                if (ContinuousClick.sIsAlive == 4 && "1".equals(mEtUserName.getText().toString())) {
                    Intent intent = new Intent(LoginActivity.this, ChooseServerActivity.class);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            }
        });

        //验证码登录变化按钮
        mBtnChange.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Switches between the two modes; while mLoginType is still null, neither branch
                // runs.
                if (mLoginType == EnumLoginType.UserName_Password) {
                    changeToMobileCheck();
                } else if (mLoginType == EnumLoginType.Mobile_Check) {
                    checkToUsernamePassword();
                }
            }
        });

        //发送验证码
        mBtnSendVerificationCode.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The button is turned back on only in the branch that actually requests a code.
                mBtnSendVerificationCode.setmEnable(false);
                if (isFastClick()) {
                    return;
                }
                if (StringUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                    SignApplication.getInstance().midToast("请填写手机号");
                } else {
                    // verificationMobile returns "OK" for a valid number; any other return value
                    // is shown to the user as a toast.
                    String result = Common.verificationMobile(mEtUserName.getText().toString().trim());
                    if (!"OK".equals(result)) {
                        midToast(result);
                    } else {
                        mPresenter.getCheckCodeByMobile(mEtUserName.getText().toString().trim());
                        mBtnSendVerificationCode.setmEnable(true);
                        mEtPassword.setFocusable(true);
                        mEtPassword.requestFocus();
                    }
                }
            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the number resets the countdown, so a code can be requested for the
                // new number.
                mBtnSendVerificationCode.reset();
            }
        });
    }

    @Override
    protected void initData() {
        // The screen always opens in SMS-code mode.
        changeToMobileCheck();
    }

    /**
     * 变为手机号验证码登录模式
     */
    private void changeToMobileCheck() {
        mLoginType = EnumLoginType.Mobile_Check;
        mBtnSendVerificationCode.setVisibility(View.VISIBLE);
        mRegister.setVisibility(View.INVISIBLE);
        mForgetPassword.setVisibility(View.INVISIBLE);
        mEtUserName.setHint("请输入手机号");
        mEtPassword.setHint("请输入验证码");
        // The typed username is kept only if it is a valid mobile number; an email or account name
        // from password mode is cleared.
        if (!"OK".equals(Common.verificationMobile(mEtUserName.getText().toString()))) {
            mEtUserName.setText("");
        }
        mEtPassword.setText("");
        mEtUserName.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 变为用户名密码登录模式
     */
    private void checkToUsernamePassword() {
        mLoginType = EnumLoginType.UserName_Password;
        mBtnSendVerificationCode.setVisibility(View.GONE);
        mRegister.setVisibility(View.VISIBLE);
        mForgetPassword.setVisibility(View.VISIBLE);
        mEtUserName.setHint("请输入账号");
        mEtPassword.setHint("请输入密码");
        mEtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Combining TYPE_CLASS_TEXT with the password variation hides the characters as they are
        // typed.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEtPassword.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so getting back to login ends the session and the
        // user must sign in again.
        mPresenter.clearAlias(this);
        SignApplication.getInstance().logout();
    }

    @Override
    public void onLoginSuccess(JSONObject json) {
        midToast("登录成功");
        Intent intent = new Intent(LoginActivity.this, MineActivity.class);
        startActivity(intent);
        rightInLeftOutAnimation();
        mLogin.setEnabled(true);
    }

    @Override
    public void onLoginFail(JSONObject json) {
        // The server's msg is shown only when errShow is true; if msg is missing, the fallback
        // adds errCode, or -1 when errCode is absent too.
        if (JSONUtils.getBoolean(json, "errShow", false)) {
            midToast(JSONUtils.getString(json, "msg", "登录失败(" + JSONUtils.getInt(json, "errCode", -1) + ")"));
        } else {
            midToast("登录失败");
        }
        mLogin.setEnabled(true);
    }

    //获取OAuth成功
    @Override
    public void OnGetOauth2TokenSuccess(JSONObject json) {
        // A token alone does not finish login; the user info is loaded next, and OnGetUserInfo
        // decides where to go.
        MobclickAgent.onEvent(this, "login_success");
        showProgressDialog("获取用户信息...", true);
        mMinePresenter.getUserinfo();
        mLogin.setEnabled(true);

    }

    @Override
    public void OnGetOauth2TokenFail(JSONObject json) {
        hideProgressDialog();
        if (JSONUtils.getBoolean(json, "errShow", false)) {
            midToast(JSONUtils.getString(json, "msg", "登录失败(" + JSONUtils.getInt(json, "errCode", -1) + ")"));
        } else {
            midToast("登录失败");
        }
        mLogin.setEnabled(true);
    }

    @Override
    public void onError(JSONObject json) {
        midToast("sdfsdfs");
    }

    @Override
    public void onSuccess(JSONObject json) {

    }

    @Override
    public void onSetEmailStatus(int errCode) {

    }

    @Override
    public void onSetPasswdSuccess() {

    }

    @Override
    public void onRegLogin(UserBean ub) {

    }

    @Override
    public void onGetAPIInfo(AppInfoBean appInfo) {

    }

    @Override
    public void onForgetPasswdGetCheckCode(int errCode, String errMsg, Boolean errShow) {

    }

    @Override
    public void OnSendCodeMsg(JSONObject json) {
        midToast("我们已给您的手机号" + mEtUserName.getText().toString().trim() + "发送了一条验证短信");
    }

    @Override
    public void OnValidateCode(JSONObject json) {

    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {
        // Resetting the countdown lets the user ask for another code right after a failure.
        mBtnSendVerificationCode.reset();
    }

    @Override
    public void onAuthCheckCode(JSONObject json) {

    }

    @Override
    public void onBackPressed() {

        // Back is routed to HideApp instead of the default back behaviour.
        HideApp();
    }

    public int add(int a, int b) {
        return a + b;
    }

    /**
     * Counts logo taps for the hidden server switch. sIsAlive is static and volatile so that
     * increments on the UI thread and the reset on this thread are visible to both. run adds one
     * for the tap that started the thread, sleeps 3 seconds, then sets the count to zero, which
     * closes the window.
     */
    static class ContinuousClick extends Thread {
        public static volatile int sIsAlive = 0;

        @Override
        public void run() {
            sIsAlive++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sIsAlive > 0) {
                sIsAlive = 0;
            }
            // Thread.run with no Runnable target does nothing, so this call has no effect.
            super.run();
        }
    }

    @Override
    public void OnGetUserInfo(UserBean ub) {
        hideProgressDialog();
        // Checks the user cached in the application, not ub. Non-person accounts stop here; the
        // login button was already turned back on in OnGetOauth2TokenSuccess.
        if (!SignApplication.getInstance().getUserinfo().isPerson()) {
            midToast("不支持法人登录");
            return;
        }
        Intent intent = new Intent(LoginActivity.this, EntRootActivity.class);
        startActivity(intent);
        rightInLeftOutAnimation();

        // The alias is set only after a person account passes the check, and it is keyed by that
        // account's uid.
        mPresenter.setAlias(getApplicationContext(), SignApplication.getInstance().getUserinfo().getAccountUid());
        mLogin.setEnabled(true);
    }

    @Override
    public void onSetPasswdError() {

    }

    @Override
    public void OnDeleteSeal(List<SealBean> list) {

    }

    @Override
    public void OnSetDefalultSeal(int position, int id) {

    }

    @Override
    public void OnSetHead(UserBean ub) {

    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {
        hideProgressDialog();
        // Turning the button back on lets the user retry after loading the user info fails.
        mLogin.setEnabled(true);
    }

    @Override
    public void onFileSave(String fileName) {

    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {

    }

    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo respAccountOrderInfo) {

    }

    @Override
    public void onAccountOrderInfoError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetCheckCodeByMobileSuccess(JSONObject json) {
        midToast("短信验证码已发送到您的手机");
    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse baseResponse) {
        // The server message is shown only when errShow is true, but the countdown is reset in
        // both cases.
        if (baseResponse.errShow) {
            midToast(baseResponse.msg);
        }
        mBtnSendVerificationCode.reset();
    }
}
