/*
 * Resets a login or signing password using a verification code. The account (an email or a mobile
 * number) gets a code through SetPasswdPresenter, and the same presenter then sends the account,
 * the code and the new password. The presenter reports back through the ISetPasswdView callbacks.
 * On failure these reset the send button and unlock the account field; on success they move to the
 * login screen or the Mine screen. mType comes from the passwd_type extra and picks the rules and
 * messages: 0 means login password, and any other value means signing password. initView and
 * setListener read fields that onCreate fills from the intent, so those extras must be read first.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.SetPasswdPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.ISetPasswdView;
import cn.talreno.business.xian.view.TimeButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description:设置密码
 */
public class SetPasswdActivity extends BaseActivity implements ISetPasswdView {
    private EditText mPasswd, mPasswd2;
    private SetPasswdPresenter mPresenter;
    private TextView etUserName;
    private EditText etCheckCode;
    private TimeButton btSendVerificationCode;
    private String mUsername;
    /**
     * Whether the account field may be edited. It is checked again every time the field is
     * unlocked after the countdown or after a failed code request.
     */
    private Boolean mCanEditUsername;

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passwd);

        mPresenter = new SetPasswdPresenter(this);
        Intent intent = getIntent();
        // A missing passwd_type gives 0, the login-password mode. A missing can_edit_username
        // keeps the account field locked.
        mType = intent.getIntExtra("passwd_type", 0);
        mUsername = intent.getStringExtra("username");
        mCanEditUsername = intent.getBooleanExtra("can_edit_username", false);
    }

    @Override
    protected void initView() {
        mPasswd = (EditText) findViewById(R.id.etPassword);
        mPasswd2 = (EditText) findViewById(R.id.etPassword2);
        tvPassword = (TextView) findViewById(R.id.tvPassword);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etCheckCode = (EditText) findViewById(R.id.etCheckCode);
        btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // The countdown length is 60 * 1000 ms, which is one minute.
        btSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码").setLenght(60 * 1000L);

        etUserName.setText(mUsername);

        mTitleNext.setText("下一步");
        mTitleText.setText("设置密码");
        // Any non-zero type relabels the field as the signing password. Only type 0 gets the
        // login-password format hint.
        if (mType != 0) {
            tvPassword.setText("签署密码");
        }
        if (mType == 0) {
            mPasswd.setHint("6-15个英文字母、数字或符号的组合");
        }

        etUserName.setEnabled(mCanEditUsername);
    }

    private TextView tvPassword;
    private int mType = 0;

    @Override
    protected void setListener() {
        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the fast-click check. It is enabled again only
                // after a code request has actually been sent.
                btSendVerificationCode.setmEnable(false);
                if (!isFastClick()) {
                    // The account is accepted if it passes as an email, or if
                    // Common.verificationMobile returns exactly "OK". Any other return value
                    // counts as invalid.
                    if (Common.isEmail(etUserName.getText().toString().trim())
                            || "OK".equals(Common.verificationMobile(etUserName.getText().toString().trim()))) {
                        // Marks when this code request started; onSetPasswdSuccess measures the
                        // elapsed seconds from this moment.
                        mCheckCodeStart = System.currentTimeMillis();
                        mPresenter.forgetPasswordGetCheckCode(etUserName.getText().toString().trim());
                        btSendVerificationCode.setmEnable(true);
                        // The account stays locked while a code is pending. onFinish and both
                        // error callbacks unlock it again, but only when can_edit_username allowed
                        // editing.
                        etUserName.setEnabled(false);
                    } else {
                        midToast("请输入正确的手机号或者邮箱");
                    }
                }
            }
        });

        btSendVerificationCode.setOnFinishListener(new TimeButton.FinishListener() {
            @Override
            public void onFinish() {
                if (mCanEditUsername) {
                    etUserName.setEnabled(true);
                }
                btSendVerificationCode.reset();
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    // The checks run in order and stop at the first failure: account, code,
                    // password, password rules, then confirmation.
                    if (StringUtils.isEmpty(etUserName.getText().toString().trim())) {
                        midToast("请输入账号");
                        return;
                    }
                    if (StringUtils.isEmpty(etCheckCode.getText().toString().trim())) {
                        midToast("请输入验证码");
                        return;
                    }

                    String result;
                    // The password is checked as typed, without trimming. The value passed to
                    // setPasswd below is trimmed.
                    String password = mPasswd.getText().toString();
                    if (StringUtils.isEmpty(password)) {
                        midToast("请输入密码");
                        return;
                    }
                    // 验证用户密码规则
                    if (mType == 0) {
                        // Both verifiers return "OK" on success, or otherwise a message that is
                        // shown as is.
                        result = Common.verificationLoginPwd(password);
                        if (!"OK".equals(result)) {
                            midToast(result);
                            return;
                        }
                    } else {
                        result = Common.verificationSignPwd(password);
                        if (!"OK".equals(result)) {
                            midToast(result);
                            return;
                        }
                    }

                    String password2 = mPasswd2.getText().toString();
                    // An empty confirmation is rejected the same way as a mismatch.
                    if (StringUtils.isEmpty(password2) || !password2.equals(password)) {
                        midToast("两次输入密码不同");
                    } else {
                        if (mType == 0) {
                            // Only the login password is kept on the application object; a signing
                            // password is not stored there.
                            SignApplication.getInstance().setPassword(password);
                        }
                        mPresenter.setPasswd(
                                etUserName.getText().toString().trim(),
                                etCheckCode.getText().toString().trim(),
                                mPasswd.getText().toString().trim(), mType);
                    }
                }
            }
        });
    }

    @Override
    public void OnGetUserInfo(final UserBean userBean) {
        // The toast and the navigation are posted with runOnUiThread, so this callback may be
        // invoked from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                midToast("登录密码更新成功");
                Intent intent = new Intent(SetPasswdActivity.this, MineActivity.class);
                startActivity(intent);
                finish();
                finishRightOutAnimation();
            }
        });
    }

    @Override
    public void OnGetOauth2TokenSuccess(JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful token only triggers the user-info request. Navigation happens
                // later, in OnGetUserInfo.
                mPresenter.getUserInfo();
            }
        });
    }

    @Override
    public void OnGetOauth2TokenFail(JSONObject jsonObject) {
        // When errShow is true, the server msg is appended. If msg is missing, a fallback carrying
        // errCode is used, which shows (-1) when errCode is absent too.
        if (JSONUtils.getBoolean(jsonObject, "errShow", false)) {
            midToast("密码设置成功," + JSONUtils.getString(jsonObject, "msg", "密码设置成功,但登录失败(" + JSONUtils.getInt(jsonObject, "errCode", -1) + ")"));
        } else {
            midToast("密码设置成功,但登录失败");
        }

        // LoginActivity is started, but this activity is not finished here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        rightInLeftOutAnimation();
    }

    @Override
    public void onGetCheckCodeByEmailError(BaseResponse baseResponse) {
        // Resetting the countdown lets the user request a new code straight away. The server
        // message is shown only when errShow is set.
        btSendVerificationCode.reset();
        if (baseResponse.errShow) {
            midToast(baseResponse.msg);
        }
        if (mCanEditUsername) {
            etUserName.setEnabled(true);
        }
    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse baseResponse) {
        // Handled the same way as the email error.
        btSendVerificationCode.reset();
        if (baseResponse.errShow) {
            midToast(baseResponse.msg);
        }
        if (mCanEditUsername) {
            etUserName.setEnabled(true);
        }
    }

    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject jsonObject) {
        // Echoes the trimmed account text as it reads when the callback arrives.
        midToast("验证码已发送至你的邮箱：" + etUserName.getText().toString().trim() + "，请查收。");

    }

    @Override
    public void onGetCheckCodeByMobileSuccess(JSONObject jsonObject) {
        midToast("验证码已发送至你的手机：" + etUserName.getText().toString().trim() + "，请查收。");

    }

    /**
     * Set when the activity is constructed. If no code was requested in this instance, the
     * duration is counted from creation.
     */
    private long mCheckCodeStart = System.currentTimeMillis();

    @Override
    public void onSetPasswdSuccess() {
        long end = System.currentTimeMillis();
        // Integer division truncates before Math.round is applied. For example, 45,700 ms becomes
        // 45 s, and that value is reported as an int.
        long duration = Math.round((end - mCheckCodeStart) / 1000);
        // Sends a Umeng event with an empty attribute map and the duration as its value.
        MobclickAgent.onEventValue(this, "check_code_mobile_duration", new HashMap<String, String>(), (int) duration);

        if (mType == 0) {
            midToast("登录密码更新成功");
            Intent intent = new Intent(SetPasswdActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            rightInLeftOutAnimation();
        } else {
            midToast("签署密码更新成功");
            // flag_redirect defaults to true. Only an explicit false just closes this screen
            // instead of opening MineActivity.
            if(!getIntent().getBooleanExtra("flag_redirect", true)) {
                finish();
                finishRightOutAnimation();
            } else {
                //到“我的”
                Intent intent = new Intent(SetPasswdActivity.this, MineActivity.class);
                startActivity(intent);
                finish();
                rightInLeftOutAnimation();
            }
        }
    }

    @Override
    public void onSetPasswdError(BaseResponse baseResponse) {
        // Only the progress dialog is hidden; no message is shown.
        hideProgressDialog();
    }
}
