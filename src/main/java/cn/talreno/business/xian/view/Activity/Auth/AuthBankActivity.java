/*
 * Runs bank-card verification as a chain of requests, where each success callback starts the next:
 * the code check, then setting the sign password, then setting user info, then placing the order,
 * then opening the Mine screen. Submit validates the form locally and starts the chain through the
 * second presenter. Every error callback in the chain goes to onAuthFailure, which counts one
 * failed try. AuthBankPresenter handles user info, the password and the order; AuthBank2Presenter
 * handles sending and checking the SMS code. initView prefills from the cached user and requests
 * fresh info, whose reply prefills again.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.LocalStorage.AuthBankStatistics;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.AuthBank2Presenter;
import cn.talreno.business.xian.presenter.AuthBankPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.IDNumberValidate;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.MineActivity;
import cn.talreno.business.xian.view.Interface.IAuthBank2View;
import cn.talreno.business.xian.view.Interface.IAuthBankView;
import cn.talreno.business.xian.view.TimeButton;

import org.json.JSONObject;

/**
 * Real-name verification with a bank card (mainland). Collects name, ID number, card number, the
 * card's mobile with its SMS code and a sign password; then checks the code, sets the password,
 * sets the user info and places the verification order. Failures are counted per day
 * (AuthBankStatistics); three stop further tries that day.
 */
public class AuthBankActivity extends BaseActivity implements IAuthBankView, IAuthBank2View {
    private EditText mEtName;
    private EditText mEtIdNo;
    private EditText mEtBankCardNo;
    private EditText mEtMobile;
    private EditText mEtVerificationCode;
    private TimeButton mBtSendVerificationCode;
    private EditText mEtSignPwd1;
    private EditText mEtSignPwd2;
    private AuthBankPresenter mPresenter;
    private AuthBank2Presenter mPresenter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_bank);
        mPresenter = new AuthBankPresenter(this);
        mPresenter2 = new AuthBank2Presenter(this);
    }

    @Override
    protected void initView() {
        mTitleText.setText("银行卡认证");
        mTitleNext.setText("提交");
        mEtName = (EditText) findViewById(R.id.etName);
        mEtIdNo = (EditText) findViewById(R.id.etIdNo);
        mEtBankCardNo = (EditText) findViewById(R.id.etBankCardNo);
        mEtMobile = (EditText) findViewById(R.id.etMobile);
        mEtVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        mBtSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // After a send, the button counts down 60 s (60 * 1000 ms), switching from the "send" text
        // to the "resend" text.
        mBtSendVerificationCode
                .setTextAfter("重新发送")
                .setTextBefore("发送验证码")
                .setLenght(60 * 1000);
        mEtSignPwd1 = (EditText) findViewById(R.id.etSignPwd1);
        mEtSignPwd2 = (EditText) findViewById(R.id.etSignPwd2);
        initOriginData();
        // The reply arrives in OnGetUserInfo, which runs initOriginData again and overwrites these
        // fields.
        mPresenter.getUserInfo();
    }

    /**
     * Prefills from the cached user; name, ID number and card only for a mainland record.
     */
    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        // Records with another area leave name, ID number and card empty; the mobile is filled in
        // every case.
        if (user.getPersonArea() == 0) {
            mEtName.setText(user.getRealname());
            mEtIdNo.setText(user.getIdnumber());
            mEtBankCardNo.setText(user.getBankNum());
        }
        mEtMobile.setText(user.getMobile());
    }

    @Override
    protected void setListener() {
        mBtSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Common.verificationMobile returns "OK" for a valid number; any other return is
                // the message to show.
                String message = Common.verificationMobile(mEtMobile.getText().toString().trim());
                if (!"OK".equals(message)) {
                    midToast(message);
                    // The button is also reset when the send request fails and when the countdown
                    // finishes.
                    mBtSendVerificationCode.reset();
                } else {
                    mPresenter2.sendCodeMsgMobile(mEtMobile.getText().toString().trim());
                }
            }
        });
        mBtSendVerificationCode.setOnFinishListener(new TimeButton.FinishListener() {
            @Override
            public void onFinish() {
                mBtSendVerificationCode.reset();
            }
        });

        // Checks stop at the first failure with one toast; only a complete form sends anything.
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                // Both checks run up front even if an earlier condition fails; an empty ID result
                // counts as valid, and any other text is shown as the error.
                String idError = new IDNumberValidate().IsValidate(mEtIdNo.getText().toString());
                String pwd1 = mEtSignPwd1.getText().toString();
                String pwdError = Common.verificationSignPwd(pwd1);
                // The daily limit is checked first, so once it is reached no form error appears
                // and nothing is sent.
                if (AuthBankStatistics.getInstance().arriveMaxFailureCount()) {
                    midToast("今日银行卡认证失败次数过多，请明天再试");
                } else if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
                    midToast("请填写姓名");
                } else if (!StringUtils.isEmpty(idError)) {
                    midToast(idError);
                } else if (StringUtils.isEmpty(mEtBankCardNo.getText().toString().trim())) {
                    midToast("请填写银行卡号");
                } else if (StringUtils.isEmpty(mEtVerificationCode.getText().toString().trim())) {
                    midToast("请输入验证码");
                } else if (!"OK".equals(pwdError)) {
                    midToast(pwdError);
                } else if (!pwd1.equals(mEtSignPwd2.getText().toString())) {
                    midToast("两次输入密码不同");
                } else {
                    // The progress dialog stays up until onAuthFailure or onAddOrder hides it.
                    showProgressDialog("正在认证...", true);
                    mPresenter2.authCheckCode(mEtMobile.getText().toString().trim(),
                            mEtVerificationCode.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /** Counts a failed try for today and hides the progress. */
    private void onAuthFailure() {
        // Shared by every error callback in the chain; the count is saved right after it is
        // incremented.
        hideProgressDialog();
        AuthBankStatistics s = AuthBankStatistics.getInstance();
        s.addCount();
        s.save2Preferences();
    }

    @Override
    public void onSendCodeMsgMobileSuccess(JSONObject jsdata) {
        midToast("验证码已发送");
    }

    @Override
    public void onSendCodeMsgError(JSONObject jsdata) {
        // A failed send resets the countdown so the user can request again.
        mBtSendVerificationCode.reset();
    }

    @Override
    public void onAuthCheckCodeSuccess(JSONObject jsdata) {
        // The first password field is sent; submit already checked that it equals the second.
        mPresenter.setSignPwd(mEtSignPwd1.getText().toString());
    }

    @Override
    public void onAuthCheckCodeError(JSONObject jsdata) {
        onAuthFailure();
    }

    /**
     * The security questions are sent along unchanged from the cached user.
     */
    @Override
    public void onSetSignPwdSuccess(JSONObject jsdata) {
        UserBean cached = SignApplication.getInstance().getUserinfo();
        UserBean usr = new UserBean();
        // Area 0 matches the condition under which initOriginData prefills name, ID number and
        // card.
        usr.setPersonArea(0);
        usr.setRealname(mEtName.getText().toString().trim());
        usr.setIdnumber(mEtIdNo.getText().toString().trim());
        usr.setBankNum(mEtBankCardNo.getText().toString().trim());
        // The security questions are copied so they go along unchanged; fields not set on usr are
        // sent unset.
        usr.setQuestion1(cached.getQuestion1());
        usr.setAnswer1(cached.getAnswer1());
        usr.setQuestion2(cached.getQuestion2());
        usr.setAnswer2(cached.getAnswer2());
        mPresenter.setUserInfo(usr);
    }

    @Override
    public void onSetSignPwdError(JSONObject jsdata) {
        onAuthFailure();
    }

    @Override
    public void OnSetUserInfo(JSONObject jsdata) {
        mPresenter.addOrder();
    }

    @Override
    public void OnSetUserInfoError(JSONObject jsdata) {
        onAuthFailure();
    }

    /**
     * The order starts the verification payment to the card; the amount is confirmed later from
     * the Mine screen (AuthStep4).
     */
    @Override
    public void onAddOrder(String orderNo) {
        // Reached only at the end of a successful chain, so no failure is counted; the Mine screen
        // replaces this one.
        hideProgressDialog();
        midToast("认证信息已提交，请留意银行卡收到的打款金额");
        Intent intent = new Intent(this, MineActivity.class);
        startActivity(intent);
        finish();
        rightInLeftOutAnimation();
    }

    @Override
    public void onAddOrderError(JSONObject jsdata) {
        onAuthFailure();
    }

    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // The userBean argument is not used; the form is refilled from SignApplication's cached
        // user.
        initOriginData();
    }
}
