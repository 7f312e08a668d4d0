/*
 * Collects a name, ID number, signing password and two security questions, then submits them in
 * two chained requests before moving to the ID photo upload screen. initView binds the fields,
 * builds one question popup and prefills from the application's cached user, then asks the
 * presenter for fresh user info, whose callback prefills again. The Next button validates
 * everything locally, shows a progress dialog and sends only the password. onSetSignPwdSuccess
 * then sends the profile, and OnSetUserInfo opens the upload screen and finishes this one, while
 * the error callbacks only hide the dialog.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.presenter.AuthIdCardStep1Presenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.IDNumberValidate;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.UploadIdPicActivity;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;
import cn.talreno.business.xian.view.Interface.IAuthIdCardStep1View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class AuthIdCardStep1Activity extends BaseActivity implements IAuthIdCardStep1View {
    protected TextView mEtName;
    protected TextView mEtIdNo;
    protected TextView mEtSignPwd1;
    protected TextView mEtSignPwd2;
    protected TextView mTvSafeQuestion1;
    protected TextView mEtAnswer1;
    protected ImageView mIvSafeQuestion1;
    protected TextView mTvSafeQuestion2;
    protected TextView mEtAnswer2;
    protected ImageView mIvSafeQuestion2;
    protected AuthIdCardStep1Presenter mPresenter;
    /**
     * One popup serves both question pickers; its selection listener is replaced on every open, so
     * a choice lands in the field whose opener was tapped last.
     */
    protected ListViewPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_id_card_step1);
        // initView calls mPresenter.getUserInfo(), so the presenter has to exist before initView
        // runs.
        mPresenter = new AuthIdCardStep1Presenter(this);
        //友盟统计-大陆身份证-第一步
        MobclickAgent.onEvent(this, "auth_da_lu_idcard_step1");
    }

    @Override
    protected void initView() {
        mTitleText.setText("身份证上传认证");
        mTitleNext.setText("下一步");
        mEtName = (TextView) findViewById(R.id.etName);
        mEtIdNo = (TextView) findViewById(R.id.etIdNo);
        mEtSignPwd1 = (TextView) findViewById(R.id.etSignPwd1);
        mEtSignPwd2 = (TextView) findViewById(R.id.etSignPwd2);
        mTvSafeQuestion1 = (TextView) findViewById(R.id.tvSafeQuestion1);
        mEtAnswer1 = (TextView) findViewById(R.id.etAnswer1);
        mIvSafeQuestion1 = (ImageView) findViewById(R.id.ivSafeQuestion1);
        mTvSafeQuestion2 = (TextView) findViewById(R.id.tvSafeQuestion2);
        mEtAnswer2 = (TextView) findViewById(R.id.etAnswer2);
        mIvSafeQuestion2 = (ImageView) findViewById(R.id.ivSafeQuestion2);
        // Both security questions are picked from this same Contants.Questions list.
        mPopupWindow = new ListViewPopupWindow(this, Contants.Questions);
        // Prefills from the cached user first; OnGetUserinfo runs the same prefill again when the
        // presenter's fetch answers.
        initOriginData();
        mPresenter.getUserInfo();
    }

    /**
     * Copies name, ID number and both question texts from SignApplication's cached UserBean only
     * when its personArea is 0; answers are never prefilled, so they must be typed each time.
     */
    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        //仅仅是大陆时才初始化姓名和身份证号
        if (user.getPersonArea() == 0) {
            this.mEtName.setText(user.getRealname());
            this.mEtIdNo.setText(user.getIdnumber());
            this.mTvSafeQuestion1.setText(user.getQuestion1());
            this.mTvSafeQuestion2.setText(user.getQuestion2());
        }
    }

    @Override
    protected void setListener() {
        this.mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick flags is ignored entirely, so no check or request runs
                // for it.
                if (!BaseActivity.isFastClick()) {
                    if (StringUtils.isEmpty(mEtName.getText().toString().trim())) {
                        midToast("请填写姓名");
                    } else {
                        IDNumberValidate valid = new IDNumberValidate();
                        // IsValidate returns an error message, or an empty string when the number
                        // passes; a non-empty result is toasted as is and focus returns to the ID
                        // field. The ID is checked untrimmed, while the name check above trims.
                        String id = valid.IsValidate(mEtIdNo.getText().toString());
                        if (!StringUtils.isEmpty(id)) {
                            midToast(id);
                            mEtIdNo.requestFocus();
                        } else {
                            String pwd1 = mEtSignPwd1.getText().toString();
                            String pwd2 = mEtSignPwd2.getText().toString();
                            if (StringUtils.isEmpty(pwd1)) {
                                midToast("请输入密码");
                            } else {
                                // verificationSignPwd returns the literal "OK" on success and
                                // otherwise a message to display; pwd1 is passed untrimmed.
                                String result = Common.verificationSignPwd(pwd1);
                                if (!"OK".equals(result)) {
                                    midToast(result);
                                } else {
                                    // The confirmation must equal pwd1 exactly, with no trimming
                                    // on either side.
                                    if (StringUtils.isEmpty(pwd2) || !pwd2.equals(pwd1)) {
                                        midToast("两次输入密码不同");
                                    } else {
                                        // Question 1 and its answer must both be non-blank after
                                        // trimming before anything else is checked; each answer
                                        // then needs at least two characters after trimming, so "a
                                        // " (trimmed to "a", length 1) is rejected while "ab"
                                        // passes.
                                        if (!StringUtils.isEmpty(mTvSafeQuestion1.getText().toString().trim()) && !StringUtils.isEmpty(mEtAnswer1.getText().toString().trim())) {
                                            if (mEtAnswer1.getText().toString().trim().length() < 2) {
                                                midToast("答案至少输入两个字符");
                                                //判断问题2是否设置
                                            } else if (StringUtils.isEmpty(mTvSafeQuestion2.getText().toString().trim()) || StringUtils.isEmpty(mEtAnswer2.getText().toString().trim())) {
                                                midToast("请设置安全问题2");
                                            } else if (mEtAnswer2.getText().toString().trim().length() < 2) {
                                                midToast("答案至少输入两个字符");
                                            } else {
                                                // Only the password is sent here; within this class
                                                // only the error callbacks call hideProgressDialog.
                                                showProgressDialog("设置签署密码", true);
                                                mPresenter.setSignPwd(pwd1);
                                            }
                                        } else {
                                            midToast("请设置安全问题1");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Opening the popup first hides the soft keyboard, through the tapped view's window
        // token, so no view needs to hold focus.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Re-registering the selection listener on each open is what routes the chosen
                // text to question 1.
                mPopupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String value) {
                        mTvSafeQuestion1.setText(value);
                        mPopupWindow.dismiss();
                    }
                });
                mPopupWindow.showAtLocation(mTvSafeQuestion1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };

        this.mTvSafeQuestion1.setOnClickListener(listener);
        this.mIvSafeQuestion1.setOnClickListener(listener);

        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Same shared popup, now pointed at question 2; the text and its arrow icon both
                // open it.
                mPopupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String value) {
                        mTvSafeQuestion2.setText(value);
                        mPopupWindow.dismiss();
                    }
                });
                mPopupWindow.showAtLocation(mTvSafeQuestion2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        this.mTvSafeQuestion2.setOnClickListener(listener1);
        this.mIvSafeQuestion2.setOnClickListener(listener1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void OnSetUserInfo(JSONObject json) {
        // Name and ID number go to the upload screen trimmed, and finish() takes this step off the
        // back stack, so Back from the upload screen does not return here.
        Intent intent = new Intent(this, UploadIdPicActivity.class);
        intent.putExtra("Name", this.mEtName.getText().toString().trim());
        intent.putExtra("IdNo", this.mEtIdNo.getText().toString().trim());
        startActivity(intent);
        finish();
        rightInLeftOutAnimation();
    }

    @Override
    public void onSetSignPwdSuccess(JSONObject json) {
        // Builds a fresh UserBean with personArea fixed at 0 and the form values copied untrimmed,
        // unlike the trimmed extras in OnSetUserInfo.
        UserBean usr = new UserBean();
        usr.setPersonArea(0);
        usr.setRealname(this.mEtName.getText().toString());
        usr.setIdnumber(this.mEtIdNo.getText().toString());
        usr.setQuestion1(this.mTvSafeQuestion1.getText().toString());
        usr.setAnswer1(this.mEtAnswer1.getText().toString());
        usr.setQuestion2(this.mTvSafeQuestion2.getText().toString());
        usr.setAnswer2(this.mEtAnswer2.getText().toString());
        this.showProgressDialog("设置用户信息", true);
        this.mPresenter.setUserInfo(usr);
    }

    @Override
    public void onSetSignPwdError(BaseResponse baseResponse) {
        this.hideProgressDialog();
    }


    @Override
    public void OnGetUserinfo(UserBean user) {
        // Refills the form from SignApplication's cached user through initOriginData, the same
        // path used at start-up.
        initOriginData();
    }

    @Override
    public void OnSetUserInfoError(JSONObject json) {
        this.hideProgressDialog();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {
        this.hideProgressDialog();
    }
}
