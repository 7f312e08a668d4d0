/*
 * Shows the user's bound mobile number or email, chosen by the "email_or_mobile" extra, and lets
 * them start changing it. The row click opens CheckMobileOrEmailActivity with the current value
 * and the same type.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;

public class BindEmailMobileActivity extends BaseActivity {

    private TextView tvMobileText;
    private TextView tvMobileValue;
    private RelativeLayout rlBindMobile;
    private TextView tvBindMobileText;
    /**
     * The value from the intent replaces this default in onCreate.
     */
    private String mMobileOrEmail = "mobile";//用户名类型 mobile、email

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email_mobile);

        // The caller must send this extra, because initView and the click handler call equals on
        // this field.
        mMobileOrEmail = getIntent().getStringExtra("email_or_mobile");

    }

    @Override
    protected void initView() {
        tvMobileText = (TextView) findViewById(R.id.tvMobileText);
        tvMobileValue = (TextView) findViewById(R.id.tvMobileValue);
        rlBindMobile = (RelativeLayout) findViewById(R.id.rlBindMobile);
        tvBindMobileText = (TextView) findViewById(R.id.tvBindMobileText);

        // Any value other than "mobile" or "email" leaves the layout's default texts in place.
        if(mMobileOrEmail.equals("mobile")) {
            mTitleText.setText("绑定手机号");
            tvMobileText.setText("已绑定手机号");
            tvMobileValue.setText(SignApplication.getInstance().getUserinfo().getMobile());
            tvBindMobileText.setText("更换绑定手机号");
        }
        if(mMobileOrEmail.equals("email"))
        {
            mTitleText.setText("绑定邮箱");
            tvMobileText.setText("已绑定邮箱");
            tvMobileValue.setText(SignApplication.getInstance().getUserinfo().getEmail());
            tvBindMobileText.setText("更换绑定邮箱");
        }
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        rlBindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BindEmailMobileActivity.this, CheckMobileOrEmailActivity.class);
                // Any value other than "mobile" sends the bound email as the username.
                if(mMobileOrEmail.equals("mobile")) {
                    intent.putExtra("username", SignApplication.getInstance().getUserinfo().getMobile());
                }
                else{
                    intent.putExtra("username", SignApplication.getInstance().getUserinfo().getEmail());
                }
                intent.putExtra("email_or_mobile", mMobileOrEmail);
                startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
