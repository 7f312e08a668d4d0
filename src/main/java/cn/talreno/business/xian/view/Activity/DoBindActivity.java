/*
 * Binds a new or replacement mobile number or email address to the account through a two-step code
 * check. The intent extra email_or_mobile picks the mode and must be present, because initView and
 * every handler call equals on it; is_new changes only the labels, and add_or_edit decides where a
 * successful bind leads. Control runs from the send button to getCheckCodeBy*, then from the title
 * button to authCheckCode*. Its success callback, onAuthCheckCode, calls setUser*, and onSetUser*
 * ends the flow. etMobile is locked while a code is pending and unlocked when sending fails or the
 * countdown ends.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.enums.EnumUsernameType;
import cn.talreno.business.xian.presenter.DoBindPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.FileUtil;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.business.xian.view.Interface.IDoBindView;
import cn.talreno.business.xian.view.TimeButton;

import java.io.File;

import org.json.JSONObject;

public class DoBindActivity extends BaseActivity implements IDoBindView {

    private TextView tvTip;
    private TextView tvMobile;
    private EditText etMobile;
    private EditText etVerificationCode;
    private TimeButton btSendVerificationCode;
    private DoBindPresenter mPresenter;
    private String mMobileOrEmail;
    private boolean mIsNew;
    private String mAddOrEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_bind);
        mPresenter = new DoBindPresenter(this);
        // The expected values are mobile or email; any other value leaves the title and labels
        // unset, and the send and finish buttons then send no request.
        mMobileOrEmail = getIntent().getStringExtra("email_or_mobile");
        mIsNew = getIntent().getBooleanExtra("is_new", false);
        // Only add is checked for; any other value, null included, takes the change path in
        // onSetUserMobile and onSetUserEmail.
        mAddOrEdit = getIntent().getStringExtra("add_or_edit");
    }

    @Override
    protected void initView() {
        mTitleNext.setText("完成");
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etMobile.requestFocus();
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        // The countdown's end is handled by the finish listener registered in setListener.
        btSendVerificationCode
                .setTextAfter("重新发送")
                .setTextBefore("发送验证码")
                .setLenght(60 * 1000);

        if (mMobileOrEmail.equals("mobile")) {
            mTitleText.setText("绑定手机号");
            if (mIsNew) {
                tvTip.setText("请输入需要绑定的新手机号");
                tvMobile.setText("新手机号");
            } else {
                tvTip.setText("请输入需要绑定的手机号");
                tvMobile.setText("手机号");
            }
            etMobile.setHint("请输入手机号");
            // Only mobile mode restricts input to digits; email mode keeps the layout's default
            // input type.
            etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (mMobileOrEmail.equals("email")) {
            mTitleText.setText("绑定邮箱");
            if (mIsNew) {
                tvTip.setText("请输入需要绑定的新邮箱");
                tvMobile.setText("新邮箱");
            } else {
                tvTip.setText("请输入需要绑定的邮箱");
                tvMobile.setText("邮箱");
            }
            etMobile.setHint("请输入邮箱");
        }

        etMobile.setEnabled(true);
    }

    @Override
    protected void setListener() {
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                // The fields get no local check here; the presenter receives the trimmed address
                // and code as typed, and its success reaches onAuthCheckCode.
                if (mMobileOrEmail.equals("email")) {
                    mPresenter.authCheckCodeEmail(etMobile.getText().toString().trim(),
                            etVerificationCode.getText().toString().trim());
                }

                if (mMobileOrEmail.equals("mobile")) {
                    mPresenter.authCheckCodeMobile(etMobile.getText().toString().trim(),
                            etVerificationCode.getText().toString().trim());
                }
            }
        });

        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btSendVerificationCode.setmEnable(false);
                if (isFastClick()) {
                    return;
                }
                if (mMobileOrEmail.equals("email")) {
                    if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                        midToast("请填写邮箱");
                        return;
                    }
                    if (!Common.isEmail(etMobile.getText().toString().trim())) {
                        midToast("邮箱格式不正确");
                        return;
                    }
                    // After sending, etMobile is locked so the code is checked against the address
                    // it was sent to; the finish listener or an error callback unlocks it.
                    mPresenter.getCheckCodeByEmail(etMobile.getText().toString().trim());
                    btSendVerificationCode.setmEnable(true);
                    etMobile.setEnabled(false);
                }

                if (mMobileOrEmail.equals("mobile")) {
                    if (StringUtils.isEmpty(etMobile.getText().toString().trim())) {
                        midToast("请填写手机号");
                        return;
                    } else {
                        // verificationMobile returns the literal OK for an accepted number;
                        // otherwise its returned message is shown to the user as it is.
                        String message = Common.verificationMobile(etMobile.getText().toString().trim());
                        if (!"OK".equals(message)) {
                            midToast(message);
                            return;
                        }
                    }
                    mPresenter.getCheckCodeByMobile(etMobile.getText().toString().trim());
                    btSendVerificationCode.setmEnable(true);
                    etMobile.setEnabled(false);
                }
            }
        });

        // 计时器结束监听
        btSendVerificationCode.setOnFinishListener(new TimeButton.FinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the address can be edited again and the button returns
                // to its initial state, ready to send another code.
                etMobile.setEnabled(true);
                btSendVerificationCode.reset();
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    public void OnGetCheckCodeByMobileSuccess(JSONObject json) {
        tvTip.setText("我们已经给您的手机号码" + etMobile.getText().toString().trim() + "发送了一条验证短信");
    }

    @Override
    public void onGetCheckCodeByMobileError(int errCode, String msg, Boolean errShow) {
        // Only error code 1006 with errShow true produces a message, so other mobile errors are
        // silent, while the email path always shows msg. errShow is unboxed only when errCode is
        // 1006.
        if (errCode == 1006 && errShow) {
            midToast("手机号已经注册过或绑定过其他账号");
        }
        // Both error paths reset the countdown and unlock etMobile, so the user can correct the
        // address and send again.
        btSendVerificationCode.reset();
        etMobile.setEnabled(true);
    }


    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject json) {
        tvTip.setText("我们已经给您的邮箱" + etMobile.getText().toString().trim() + "发送了一封验证邮件");
    }

    @Override
    public void onGetCheckCodeByEmailError(int errCode, String msg, Boolean errShow) {
        midToast(msg);
        btSendVerificationCode.reset();
        etMobile.setEnabled(true);
    }

    @Override
    public void onAuthCheckCode(JSONObject json) {
        // Runs after the presenter accepts the code; the address saved is the one still in
        // etMobile, which stays locked while the countdown runs.
        if (mMobileOrEmail.equals("email")) {
            mPresenter.setUserEmail(etMobile.getText().toString().trim());
        }

        if (mMobileOrEmail.equals("mobile")) {
            mPresenter.setUserMobile(etMobile.getText().toString().trim());
        }
    }

    @Override
    public void onSetUserMobile(JSONObject json) {
        // add returns to MineActivity, while a change first checks whether the mobile number is
        // also the login name.
        if ("add".equals(mAddOrEdit)) {
            midToast("成功绑定手机号");
            Intent i = new Intent(this, MineActivity.class);
            startActivity(i);
            finish();
            finishRightOutAnimation();
        } else {
            // When the account logs in by mobile number, the new number becomes the saved
            // username. The local signature picture folder is then deleted, the alias is cleared
            // through the presenter and the session is logged out before LoginActivity opens.
            if (SignApplication.getInstance().getUserinfo().getUserNameType() == EnumUsernameType.Mobile) {
                midToast("更换绑定手机号成功,请重新登录");
                SignApplication.getInstance().saveLastUsername(etMobile.getText().toString().trim());
                FileUtil.delete(new File(TgPictureUtil.getTSignPicRootPath()));
                mPresenter.clearAlias(getApplicationContext());
                SignApplication.getInstance().logout();
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);
                rightInLeftOutAnimation();
            } else {
                midToast("更换绑定手机号成功");
                Intent i = new Intent(this, MineActivity.class);
                startActivity(i);
                finish();
                finishRightOutAnimation();
            }
        }
    }

    @Override
    public void onSetUserEmail(JSONObject json) {
        // Mirrors onSetUserMobile, with EnumUsernameType.Email deciding whether a changed email
        // forces a new login.
        if ("add".equals(mAddOrEdit)) {
            midToast("成功绑定邮箱");
            Intent i = new Intent(this, MineActivity.class);
            startActivity(i);
            finish();
            finishRightOutAnimation();
        } else {
            if (SignApplication.getInstance().getUserinfo().getUserNameType() == EnumUsernameType.Email) {
                midToast("更换绑定邮箱成功,请重新登录");
                SignApplication.getInstance().saveLastUsername(etMobile.getText().toString().trim());
                FileUtil.delete(new File(TgPictureUtil.getTSignPicRootPath()));
                mPresenter.clearAlias(getApplicationContext());
                SignApplication.getInstance().logout();
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);
                rightInLeftOutAnimation();
            } else {
                midToast("更换绑定邮箱成功");
                Intent i = new Intent(this, MineActivity.class);
                startActivity(i);
                finish();
                finishRightOutAnimation();
            }
        }
    }

}
