/*
 * Runs the security settings screen, whose rows open the login password, sign password and
 * security question screens. Each time the screen resumes it asks the presenter for user info.
 * OnGetUserInfo then reads the user cached in SignApplication, not its argument, to relabel the
 * sign password row and to decide whether the question row shows. pwdType is state shared between
 * the click handlers and onSetEmailStatus: the last row clicked decides the "passwd_type" extra
 * sent when status 3 opens SetPasswdActivity.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.RegisterMobilePresenter;
import cn.talreno.business.xian.view.Dialog.SelectOptionPopupWindow;
import cn.talreno.business.xian.view.Interface.IRegisterView;

import org.json.JSONObject;

public class SettingSafeActivity extends BaseActivity implements IRegisterView {
    private RelativeLayout rlSetLoginpwd;//设置登录密码
    private RelativeLayout rlSetSignpwd;//设置签章密码
    private TextView       tvResetSignPwd;//重置签章密码
    private RelativeLayout rlQuestion;//安全问题
    SelectOptionPopupWindow mMenuWindow;

    //0：登录密码，1：签署密码
    private int pwdType = 0;
    private RegisterMobilePresenter registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_safe);
        // The presenter gets this activity as its view, so its results come back through the
        // IRegisterView callbacks below; onResume relies on it being created here first.
        registerPresenter = new RegisterMobilePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so after a sign password is set elsewhere the
        // row label and question row are recomputed from fresh user info.
        registerPresenter.getUserInfo();
    }

    @Override
    protected void initView() {
        rlSetLoginpwd =(RelativeLayout) findViewById(R.id.rlSetLoginpwd);
        rlSetSignpwd =(RelativeLayout) findViewById(R.id.rlSetSignpwd);
        tvResetSignPwd =(TextView) findViewById(R.id.tvResetSignPwd);
        rlQuestion =(RelativeLayout) findViewById(R.id.rlQuestion);
        mTitleText.setText("安全设置");
        mTitleNext.setVisibility(View.INVISIBLE);
        // Hidden until OnGetUserInfo decides from the cached user whether it applies.
        rlQuestion.setVisibility(View.GONE);
        // On a non-extranet server the sign password row is hidden, although its click listener is
        // still attached in setListener.
        if(!SignApplication.getInstance().getServer().isExtranet()){
            rlSetSignpwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        rlSetLoginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field as well as the extra, so a later onSetEmailStatus(3)
                // forwards the same type.
                pwdType = 0;
                Intent intent = new Intent(SettingSafeActivity.this, ChangePwdActivity.class);
                intent.putExtra("passwd_type",pwdType);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
        rlSetSignpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Real-name verification is checked first; unverified users only get a toast and
                // no screen opens.
                if(!SignApplication.getInstance().isRealNameOk()) {
                    midToast("签署密码在实名认证后生效");
                    return;
                }
                // A hasSignPwd of 0 opens the set-password screen and leaves pwdType unchanged;
                // any other value opens the reset screen with pwdType 1.
                if(SignApplication.getInstance().getUserinfo().getHasSignPwd() == 0) {
                    Intent intent = new Intent(SettingSafeActivity.this, SetSignPwdActivity.class);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                } else {
                    pwdType = 1;
                    Intent intent = new Intent(SettingSafeActivity.this, ResetPwdActivity.class);
                    intent.putExtra("passwd_type",pwdType);
                    startActivity(intent);
                    rightInLeftOutAnimation();
                }
            }
        });

        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingSafeActivity.this, SetSafeQuestionActivity.class);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onError(JSONObject response) {

    }

    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onSetEmailStatus(int status) {
        // Status 1 asks for the email status again after 500 ms, so polling repeats while the
        // answer stays 1. Status 3 opens SetPasswdActivity. Any other status does nothing.
        switch (status){
            case 1:
                // A Handler made with no arguments posts to the calling thread's Looper, so the
                // retry runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerPresenter.getEmailStatus();
                    }
                },500);
                break;
            case 3:
                Intent intent = new Intent(this,SetPasswdActivity.class);
                intent.putExtra("passwd_type",pwdType);
                startActivity(intent);
                rightInLeftOutAnimation();
                break;
        }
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
    public void onForgetPasswdGetCheckCode(int status,String msg,Boolean isChange) {

    }

    @Override
    public void OnSendCodeMsg(JSONObject response) {

    }

    @Override
    public void OnValidateCode(JSONObject response) {

    }

    @Override
    public void OnSendCodeMsgError(JSONObject response) {

    }

    @Override
    public void onAuthCheckCode(JSONObject response) {

    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        // Only the "no sign password" case changes the label, to "设置"; with a password set the
        // text is left as the layout or an earlier call left it.
        if(SignApplication.getInstance().getUserinfo().getHasSignPwd() == 0) {
            tvResetSignPwd.setText("设置");
        }
        UserBean userBean = SignApplication.getInstance().getUserinfo();
        // For example, hasSignPwd 1 with an empty question1 shows the row; hasSignPwd 1 with
        // question1 filled, or hasSignPwd 0, hides it.
        if(userBean.getHasSignPwd() == 1 && StringUtils.isEmpty(userBean.getQuestion1())) {
            rlQuestion.setVisibility(View.VISIBLE);
        } else {
            rlQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetPasswdError() {

    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {

    }
}
