/*
 * Second step of the region-specific verification flows: collects a signing password and two
 * security questions, sends the password, then the questions and answers, and finally opens the
 * third step for the region passed in. The region arrives as the "person_area" extra and drives
 * the analytics event, whether cached questions are prefilled, and which step-3 screen opens. One
 * question popup is shared by both pickers.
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
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.presenter.AuthStep2Presenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;
import cn.talreno.business.xian.view.Interface.IAuthStep2View;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 *  设置签署密码和安全问题
 */
public class AuthStep2Activity extends BaseActivity implements IAuthStep2View {
    ListViewPopupWindow popupWindow;
    TextView etSignPwd1;
    TextView etSignPwd2;
    TextView tvSafeQuestion1;
    TextView etAnswer1;
    ImageView ivSafeQuestion1;
    TextView tvSafeQuestion2;
    TextView etAnswer2;
    ImageView ivSafeQuestion2;
    /**
     * Region code from the intent: 1 and 2 share one analytics event and one step-3 screen, 3 and
     * 4 each log their own event, and 0, the default when the extra is missing, logs none.
     */
    private int mPersonArea;
    AuthStep2Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_step2);
        mPresenter = new AuthStep2Presenter(this);
        mPersonArea = this.getIntent().getIntExtra("person_area", 0);

        //友盟统计点击香港或者澳门认证流程
        if (1 == mPersonArea) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step2");
        }

        if (2 == mPersonArea) {
            MobclickAgent.onEvent(this, "auth_gang_ao_step2");
        }
        //友盟统计点击台湾认证流程
        if (3 == mPersonArea) {
            MobclickAgent.onEvent(this, "auth_tai_wan_step2");
        }
        //友盟统计点击国外认证流程
        if (4 == mPersonArea) {
            MobclickAgent.onEvent(this, "auth_foreign_step2");
        }
    }

    @Override
    protected void initView() {
        mTitleText.setText("签署密码");
        mTitleNext.setText("下一步");
        etSignPwd1 = (TextView) findViewById(R.id.etSignPwd1);
        etSignPwd2 = (TextView) findViewById(R.id.etSignPwd2);
        tvSafeQuestion1 = (TextView) findViewById(R.id.tvSafeQuestion1);
        etAnswer1 = (TextView) findViewById(R.id.etAnswer1);
        ivSafeQuestion1 = (ImageView) findViewById(R.id.ivSafeQuestion1);
        tvSafeQuestion2 = (TextView) findViewById(R.id.tvSafeQuestion2);
        etAnswer2 = (TextView) findViewById(R.id.etAnswer2);
        ivSafeQuestion2 = (ImageView) findViewById(R.id.ivSafeQuestion2);
        popupWindow = new ListViewPopupWindow(this, Contants.Questions);
        initOriginData();
    }

    /**
     * Prefills only the two question texts, and only when the cached user's personArea equals this
     * screen's region; passwords and answers always start empty.
     */
    private void initOriginData() {
        UserBean user = SignApplication.getInstance().getUserinfo();
        if (user.getPersonArea() == mPersonArea) {
            this.tvSafeQuestion1.setText(user.getQuestion1());
            this.tvSafeQuestion2.setText(user.getQuestion2());
        }
    }

    @Override
    protected void setListener() {
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's window token is used, so no focused view is needed.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Replacing the shared popup's listener on each open is what sends the choice to
                // question 1 rather than question 2; the text and its arrow icon share this
                // listener.
                popupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String value) {
                        tvSafeQuestion1.setText(value);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(tvSafeQuestion1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        this.tvSafeQuestion1.setOnClickListener(listener1);
        this.ivSafeQuestion1.setOnClickListener(listener1);
        //第二个问题
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Same popup, now pointed at question 2.
                popupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String value) {
                        tvSafeQuestion2.setText(value);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(tvSafeQuestion2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        this.tvSafeQuestion2.setOnClickListener(listener2);
        this.ivSafeQuestion2.setOnClickListener(listener2);

        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick flags is ignored, so none of the checks or requests below
                // run for it.
                if (!BaseActivity.isFastClick()) {
                    String pwd1 = etSignPwd1.getText().toString();
                    String pwd2 = etSignPwd2.getText().toString();
                    if (StringUtils.isEmpty(pwd1)) {
                        midToast("请输入密码");
                    } else {
                        // verificationSignPwd returns the literal "OK" on success, otherwise a
                        // message that is toasted; the confirmation below must then match exactly,
                        // untrimmed.
                        String result = Common.verificationSignPwd(pwd1);
                        if (!"OK".equals(result)) {
                            midToast(result);
                        } else {
                            if (StringUtils.isEmpty(pwd2) || !pwd2.equals(pwd1)) {
                                midToast("两次输入密码不同");
                            } else {
                                // Checks run in order and only the first failure is toasted:
                                // question 1 and its answer present, answer 1 at least two
                                // characters after trimming, then the same for question 2. For
                                // example answer 1 " x " trims to "x", length 1, so it is rejected
                                // before question 2 is looked at.
                                if (StringUtils.isEmpty(tvSafeQuestion1.getText().toString().trim()) || StringUtils.isEmpty(etAnswer1.getText().toString().trim())) {
                                    midToast("请设置安全问题1");
                                    //判断问题1答案是否小于两个字符
                                } else if (etAnswer1.getText().toString().trim().length() < 2) {
                                    midToast("答案至少输入两个字符");
                                } else if (StringUtils.isEmpty(tvSafeQuestion2.getText().toString().trim()) || StringUtils.isEmpty(etAnswer2.getText().toString().trim())) {
                                    midToast("请设置安全问题2");
                                } else if (etAnswer2.getText().toString().trim().length() < 2) {
                                    midToast("答案至少输入两个字符");
                                } else {
                                    // Only the password is sent now, with no progress dialog; the
                                    // questions follow in onSetSignPwdSuccess.
                                    mPresenter.setSignPwd(pwd1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSetSignPwdSuccess(JSONObject json) {
        // Questions and answers are read from the fields at callback time and sent trimmed.
        mPresenter.setUserInfo(tvSafeQuestion1.getText().toString().trim(), etAnswer1.getText().toString().trim(), tvSafeQuestion2.getText().toString().trim(), etAnswer2.getText().toString().trim());
    }

    @Override
    public void OnSetUserInfo(UserBean usr) {
        // Picks the step-3 screen: 1 or 2 opens AuthGangAoStep3Activity, 3 opens
        // AuthTaiWanStep3Activity, and anything else, including 4 and the default 0, opens
        // AuthForeignStep3Activity. For example person_area 2 opens the GangAo screen with 2
        // forwarded; this screen is not finished, so Back returns to it.
        Intent intent;
        if (mPersonArea == 1 || mPersonArea == 2)//香港或者澳门
        {
            intent = new Intent(this, AuthGangAoStep3Activity.class);
        } else if (mPersonArea == 3)//台湾
        {
            intent = new Intent(this, AuthTaiWanStep3Activity.class);
        } else//国外
        {
            intent = new Intent(this, AuthForeignStep3Activity.class);
        }
        intent.putExtra("person_area", mPersonArea);
        startActivity(intent);
        rightInLeftOutAnimation();
    }
}
