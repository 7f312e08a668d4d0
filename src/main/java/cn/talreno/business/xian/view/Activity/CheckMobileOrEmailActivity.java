/*
 * Runs the first half of changing a bound mobile number or email. The current address arrives as
 * an extra and is shown read-only. The presenter sends a check code to that address and then
 * checks the code the user enters. The kind string picks the mobile or the email request in every
 * branch, and any value other than "mobile" is handled as email. The send button is reset when its
 * timer finishes or a send fails. A successful check replaces this screen with DoBindActivity.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.presenter.CheckMobileOrEmailPresenter;
import cn.talreno.business.xian.view.Interface.ICheckMobileOrEmailView;
import cn.talreno.business.xian.view.TimeButton;

import org.json.JSONObject;

/**
 * Verifies the currently bound mobile or email ("username" extra, kind in "email_or_mobile") with a
 * check code, then opens DoBindActivity to bind the new one. Uses the bind screen's layout.
 */
public class CheckMobileOrEmailActivity extends BaseActivity implements ICheckMobileOrEmailView {

    private TextView tvTip;
    private TextView tvMobile;
    private EditText etMobile;
    private EditText etVerificationCode;
    private TimeButton btSendVerificationCode;
    private CheckMobileOrEmailPresenter mPresenter;
    private String mMobileOrEmail;
    private String mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_bind);
        mPresenter = new CheckMobileOrEmailPresenter(this);
        mMobileOrEmail = getIntent().getStringExtra("email_or_mobile");
        mUsername = getIntent().getStringExtra("username");
    }

    @Override
    protected void initView() {
        mTitleNext.setText("下一步");
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        btSendVerificationCode
                .setTextAfter("重新发送")
                .setTextBefore("发送验证码")
                .setLenght(60 * 1000);
        if (mMobileOrEmail.equals("mobile")) {
            mTitleText.setText("验证手机号");
            tvTip.setText("请先验证当前绑定的手机号");
            tvMobile.setText("手机号");
        } else {
            mTitleText.setText("验证邮箱");
            tvTip.setText("请先验证当前绑定的邮箱");
            tvMobile.setText("邮箱");
        }
        etMobile.setText(mUsername);
        // The address being verified is fixed by the caller, so disabling the field keeps what is
        // shown equal to mUsername, which is the value every request sends.
        etMobile.setEnabled(false);
    }

    @Override
    protected void setListener() {
        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick rejects return before any request is sent.
                if (isFastClick()) {
                    return;
                }
                if (mMobileOrEmail.equals("mobile")) {
                    mPresenter.getCheckCodeByMobile(mUsername);
                } else {
                    mPresenter.getCheckCodeByEmail(mUsername);
                }
            }
        });

        btSendVerificationCode.setOnFinishListener(new TimeButton.FinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends the button is put back with reset, so a new code can be
                // requested.
                btSendVerificationCode.reset();
            }
        });

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                // The code is trimmed, so one made only of spaces counts as empty and gets the
                // toast instead of a request.
                String code = etVerificationCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    midToast("请输入验证码");
                } else if (mMobileOrEmail.equals("mobile")) {
                    mPresenter.authCheckCodeMobile(mUsername, code);
                } else {
                    mPresenter.authCheckCodeEmail(mUsername, code);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void OnGetCheckCodeByMobileSuccess(JSONObject jsdata) {
        // On success only the tip is rewritten, to name the address the code went to.
        tvTip.setText("我们已经给您的手机号码" + mUsername + "发送了一条验证短信");
    }

    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject jsdata) {
        tvTip.setText("我们已经给您的邮箱" + mUsername + "发送了一封验证邮件");
    }

    @Override
    public void onGetCheckCodeByEmailError(int statusCode, String errMsg, Boolean bUnauthorized) {
        midToast(errMsg);
        btSendVerificationCode.reset();
    }

    @Override
    public void onGetCheckCodeByMobileError(int statusCode, String errMsg, Boolean bUnauthorized) {
        // The message is shown only when bUnauthorized is true. Either way the button is reset so
        // the user can send again.
        if (bUnauthorized) {
            midToast(errMsg);
        }
        btSendVerificationCode.reset();
    }

    /**
     * The current address is verified: the new one is entered on DoBindActivity as a change.
     */
    @Override
    public void onAuthCheckCode(JSONObject jsdata) {
        // finish() follows startActivity, so Back from DoBindActivity does not return to this
        // already passed check. The animation call comes after both.
        Intent intent = new Intent(this, DoBindActivity.class);
        intent.putExtra("email_or_mobile", mMobileOrEmail);
        intent.putExtra("is_new", true);
        intent.putExtra("add_or_edit", "edit");
        startActivity(intent);
        finish();
        rightInLeftOutAnimation();
    }
}
