/*
 * Collects the account holder's mobile number, optionally checks it with an SMS code, and then
 * passes the template on to TempAuthActivity. onCreate reads the template, account key and
 * need_code flag from the intent. initData then stores the entry matching the account key in
 * mAccountInfo and renders its remaining text fields; isAllWrite and toNextActivity read that
 * entry later. The next button either asks the presenter to verify the code, whose success
 * callback navigates, or navigates at once when no code is needed.
 */
package cn.talreno.business.xian.view.Activity.Template;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.presenter.Template.TemplateCheckCodePresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.ITemplateCheckCodeView;
import cn.talreno.business.xian.view.TimeButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TempCheckCodeActivity extends BaseActivity implements ITemplateCheckCodeView{

    TemplateCheckCodePresenter mPresenter;

    private TextView mEtMobile;
    private TextView mEtVerificationCode;
    private TimeButton btSendVerificationCode;
    private LinearLayout mLlContent;
    private LinearLayout mLlVerificationCode;
    private ImageView mIvVerificationCode;

    private Template mTemplate;
    private TemplateInputInfo mAccountInfo;
    private String mAccountKey;
    /**
     * Start time of the current code request. It is reset each time a code is sent, and
     * onAuthCheckCodeSuccess uses it to report how many seconds verification took.
     */
    private long mCheckCodeStart = System.currentTimeMillis();
    /**
     * When false, the code field and image are hidden and the next button skips the presenter
     * check. The intent extra defaults to true when absent.
     */
    private boolean mNeedCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_check_code);

        mPresenter = new TemplateCheckCodePresenter(this);
        mTemplate = (Template) getIntent().getSerializableExtra("template");
        mNeedCode = getIntent().getBooleanExtra("need_code",true);
        mAccountKey = getIntent().getStringExtra("account");
    }

    @Override
    protected void initView() {
        mEtMobile = (TextView) findViewById(R.id.et_mobile);
        mEtVerificationCode = (TextView) findViewById(R.id.etVerificationCode);
        btSendVerificationCode = (TimeButton) findViewById(R.id.btSendVerificationCode);
        btSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码").setLenght(60000);
        mLlContent = (LinearLayout) findViewById(R.id.content);
        mLlVerificationCode = (LinearLayout) findViewById(R.id.llVerificationCode);
        mIvVerificationCode = (ImageView) findViewById(R.id.ivVerificationCode);
    }

    @Override
    protected void setListener() {
        //获取验证码
        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enable flag is cleared before any check and set again only on the path that
                // sends a code, so a fast click or a bad number leaves it cleared.
                btSendVerificationCode.setmEnable(false);
                if (isFastClick()) return;
                // verificationMobile marks a valid number with the string "OK". Any other result
                // counts as invalid and is replaced by a fixed toast.
                String s = Common.verificationMobile(mEtMobile.getText().toString());
                if (!"OK".equals(s)) {
                    midToast("请输入正确的手机号");
                } else {
                    mCheckCodeStart = System.currentTimeMillis();
                    btSendVerificationCode.setmEnable(true);
                    mPresenter.sendCodeMsgMobile(mEtMobile.getText().toString());
                    mEtVerificationCode.setFocusable(true);
                    mEtVerificationCode.requestFocus();
                }
            }
        });
        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                String s = Common.verificationMobile(mEtMobile.getText().toString());
                if (!"OK".equals(s)) {
                    midToast("请输入正确的手机号");
                } else {
                    // Account fields are checked only after the number passes. isAllWrite returns
                    // either "OK" or the message for the first failing field.
                    s = isAllWrite();
                    if (!"OK".equals(s)) {
                        midToast(s);
                    } else {
                        // When a code is required, an empty code stops here. Otherwise the
                        // presenter checks the number and code, and navigation waits for
                        // onAuthCheckCodeSuccess.
                        if (mNeedCode) {
                            if(StringUtils.isEmpty(mEtVerificationCode.getText().toString())){
                                midToast("请输入验证码");
                            }else {
                                mPresenter.authCheckCodeMobile(mEtMobile.getText().toString(), mEtVerificationCode.getText().toString());
                            }
                        } else {
                            toNextActivity();
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {
        rendererAccount();
        // Relies on rendererAccount having found an entry whose key equals mAccountKey. It needs
        // mTemplate from onCreate and the layouts from initView.
        mTitleText.setText(mAccountInfo.alt + "实名认证");
        if(!mNeedCode){
            mIvVerificationCode.setVisibility(View.GONE);
            mLlVerificationCode.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the top-level entries for the one keyed by mAccountKey and stores it. It renders a
     * separator, then a text row and separator for each leaf String child other than name, idNo
     * and mobile. A separator gets false only when its child is last by index. For children [name,
     * company, email] the rows are line(false), company, line(true), email, line(false). If the
     * last child is skipped, for example mobile, the final rendered row keeps line(true). A later
     * matching entry would replace mAccountInfo.
     */
    private void rendererAccount(){
        if(mTemplate.infos!=null) {
            int length = mTemplate.infos.size();
            for (int i = 0; i < length; i++) {
                TemplateInputInfo info = mTemplate.infos.get(i);
                if (info.key.equals(mAccountKey)) {
                    mAccountInfo = info;
                    mLlContent.addView(TempAccountActivity.InitLine(this,false));
                    if(info.childrens!=null) {
                        for (int j = 0; j < info.childrens.size(); j++) {
                            TemplateInputInfo info2 = info.childrens.get(j);
                            if (SignApplication.getInstance().isDebug())
                            {}
                            if (info2.isleaf) {
                                if(StringUtils.isEquals("name",info2.key)||StringUtils.isEquals("idNo",info2.key)||StringUtils.isEquals("mobile",info2.key))
                                {
                                    continue;
                                }
                                if (info2.type.equals("String")) {
                                    mLlContent.addView(TempAccountActivity.InitEditText(this,info2, mTemplate, false, "",false));
                                    if(j==info.childrens.size()-1) {
                                        mLlContent.addView(TempAccountActivity.InitLine(this,false));
                                    }else {
                                        mLlContent.addView(TempAccountActivity.InitLine(this,true));
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns a message for the first leaf child, other than name, idNo and mobile, whose stored
     * value is empty, or whose email value fails Common.isEmail; otherwise returns "OK". It reads
     * values held on the template entries, not on the views, and a null children list passes.
     */
    public String isAllWrite()
    {
        String  s = "OK";
        if (mAccountInfo.childrens != null) {
            for (int j = 0; j < mAccountInfo.childrens.size(); j++) {
                TemplateInputInfo info = mAccountInfo.childrens.get(j);
                if (info.isleaf)
                {
                    if(StringUtils.isEquals("name",info.key)||StringUtils.isEquals("idNo",info.key)||StringUtils.isEquals("mobile",info.key))
                    {
                        continue;
                    }
                    if (StringUtils.isEmpty(info.value)) {
                        return info.alt + "不能为空";
                    }
                    else if (StringUtils.isEquals(info.key, "email")) {
                        if (!Common.isEmail(info.value)) {
                            return info.alt + "格式不正确";
                        }
                    }
                }
            }
        }
        return s;
    }
    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG,"mTemplate.hashCode()"+mTemplate.hashCode());
    }

    @Override
    public void onAuthCheckCodeSuccess() {
        // Whole seconds since the last code request: 75,400 ms integer-divides to 75, and
        // Math.round returns it as the int 75.
        long usedTime = (System.currentTimeMillis() - mCheckCodeStart)/1000;//计算本次获取验证码的时间
        int duration = Math.round(usedTime);
        Map<String, String> map = new HashMap<>();
        // Sends the duration through MobclickAgent as the event's numeric value, with an empty
        // attribute map.
        MobclickAgent.onEventValue(this, "check_code_mobile_duration", map, duration);
        toNextActivity();
    }

    public void toNextActivity()
    {
        // Writes the number into the account's mobile child before the template is passed on, so
        // the next screen gets it on the template as well as in the separate extra.
        TempAccountActivity.setTemplateInputValue(mAccountInfo.childrens,"mobile",mEtMobile.getText().toString());
        Intent intent = new Intent(this, TempAuthActivity.class);
        intent.putExtra("template", mTemplate);
        intent.putExtra("account", mAccountKey);
        intent.putExtra("mobile",mEtMobile.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onAuthCheckCodeError(BaseResponse baseResp) {

    }

    @Override
    public void onSendCodeMsgMobileSuccess(JSONObject json) {
        midToast("我们已经给您的手机号码"+mEtMobile.getText().toString()+"发送了一条验证短信");
    }

    @Override
    public void onSendCodeMsgMobileError(BaseResponse baseResp) {
        midToast("验证码发送失败,请重新发送");
        // Resets the countdown button so another code can be requested after a failed send.
        btSendVerificationCode.reset();
    }
}
