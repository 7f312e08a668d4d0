/*
 * Changes either the login password or the signing password, chosen by the "passwd_type" extra.
 * Tapping the title button checks the inputs and sends the MD5 of the old password and the new
 * password as typed to SetLoginPwdPresenter. After a signing-password save the screen closes at
 * once. After a login-password save it requests a new OAuth2 token with the new password, then
 * logs in again, and closes only when that login succeeds. The check-code callbacks required by
 * ILoginView do nothing here.
 */
package cn.talreno.business.xian.view.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.presenter.LoginPresenter;
import cn.talreno.business.xian.presenter.SetLoginPwdPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.ILoginView;
import cn.talreno.business.xian.view.Interface.ISetLoginPwdView;
import cn.talreno.network.enums.EnumLoginType;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements ISetLoginPwdView ,ILoginView{

    private TextView tvtitle;
    private TextView tvUsername;
    private EditText etOldPwd;
    private EditText etNewPwd1;
    private EditText etNewPwd2;

    private SetLoginPwdPresenter setLoginPwdPresenter;
    private TextView tvTitleCheckButton;
    private LoginPresenter loginPresenter;
    /**
     * Read from "passwd_type", with 0 as the default when the extra is missing.
     */
    private int mPwdType = 0;//是否需要改签名密码，0--改登录密码，1--改签名密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);

        setLoginPwdPresenter = new SetLoginPwdPresenter(this);
        loginPresenter = new LoginPresenter(this);
        mPwdType = getIntent().getIntExtra("passwd_type", 0);
        Log.i(TAG, "type=====" + mPwdType);
        // Logged once each time this screen is created.
        MobclickAgent.onEvent(this, "RegSetPassword");
    }

    @Override
    protected void initView() {
        tvtitle = (TextView) findViewById(R.id.tvTitleText);
        // This is the same view BaseActivity binds as mTitleNext, so the "重置" text and this click
        // listener are on one control.
        tvTitleCheckButton = (TextView) findViewById(R.id.tvTitleCheckButton);

        tvUsername = (TextView) findViewById(R.id.tvUsername);
        etOldPwd = (EditText) findViewById(R.id.etOldPwd);
        etNewPwd1 = (EditText) findViewById(R.id.etNewPwd);
        etNewPwd2 = (EditText) findViewById(R.id.etNewPwd2);

        tvUsername.setText(SignApplication.getInstance().getUserinfo().getUsername());

        if(mPwdType == 0) {
            tvtitle.setText("重设登录密码");
        }
        else {
            tvtitle.setText("重设签署密码");
        }
        mTitleNext.setText("重置");
    }

    @Override
    protected void setListener() {
        tvTitleCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps within one second of the last accepted tap, so the change is not
                // submitted twice.
                if (isFastClick()) {
                    return;
                }
                // The inputs are not trimmed, so spaces count as content in the empty checks and
                // comparisons.
                String oldPwd = etOldPwd.getText().toString();
                String newPwd1 = etNewPwd1.getText().toString();
                String newPwd2 = etNewPwd2.getText().toString();
                String ret;
                if (StringUtils.isEmpty(oldPwd)) {
                    midToast("请输入原密码");
                } else if (StringUtils.isEmpty(newPwd1) ) {
                    midToast("请输入新密码");
                } else {
                    //<editor-fold desc="m1.自定义检验登陆密码">
                    if (mPwdType == 0) {
                        // Common returns "OK" when the password meets the rules. Any other value
                        // is a message that is shown to the user instead.
                        ret = Common.verificationLoginPwd(newPwd1);
                        if (!"OK".equals(ret)) {
                            midToast(ret);
                            return;
                        }
                    } else {
                        ret = Common.verificationSignPwd(newPwd1);
                        if (!"OK".equals(ret)) {
                            midToast(ret);
                            return;
                        }
                    }

                    // Order of checks: the new password must pass the rules, then differ from the
                    // old one, then match a non-empty confirmation. Only then is the presenter
                    // called.
                    if (newPwd1.equals(oldPwd)){
                        midToast("原密码和新密码不能一样");
                        return;
                    }else if (!StringUtils.isEmpty(newPwd2) && newPwd2.equals(newPwd1)) {//判断两次新密码是否一样

                        // newPwd2 equals newPwd1 at this point. The old password is hashed with
                        // MD5, the new one is sent as typed, and the first argument is null.
                        setLoginPwdPresenter.setPasswd(null, DigestUtils.md5(oldPwd), newPwd2, mPwdType);//调用Presenter修改密码

                    } else {
                        midToast("两次输入密码不同");
                    }
                    //</editor-fold>
                }
            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onSaveSuccess(JSONObject json) {

        if (mPwdType == 0) {
            // Reads the new password from the field on the UI thread and uses it to request a
            // fresh token. The chain continues in OnGetOauth2TokenSuccess.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginPresenter.getOauth2Token(SignApplication.getInstance().getUsername(), etNewPwd1.getText().toString(), EnumLoginType.UserName_Password);
                }
            });

        } else {
            midToast("签署密码更新成功");
            finish();
            finishRightOutAnimation();
        }
    }

    @Override
    public void onSaveFail(JSONObject json) {
        // A response without "msg" shows just the prefix.
        midToast("出错：" + JSONUtils.getString(json, "msg", ""));
    }

    @Override
    public void onLoginSuccess(JSONObject json) {
        // Last step of the login-password path: save, then token, then login.
        midToast("登录密码修改成功");
        finish();
        finishRightOutAnimation();
    }

    @Override
    public void onLoginFail(JSONObject json) {
        midToast("登录密码修改出错：" + JSONUtils.getString(json, "msg", ""));
    }

    @Override
    public void onGetCheckCodeByMobileSuccess(JSONObject json) {

    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse baseResponse) {

    }


    @Override
    public void OnGetOauth2TokenSuccess(JSONObject json) {
        // The token was obtained with the new password; logging in with it leads to
        // onLoginSuccess, which closes the screen.
        loginPresenter.Login(SignApplication.getInstance().getUsername());

    }

    @Override
    public void OnGetOauth2TokenFail(JSONObject json) {
        // The save has already succeeded at this point; the screen stays open and shows only this
        // toast.
        midToast("重新生成token失败");

    }

}
