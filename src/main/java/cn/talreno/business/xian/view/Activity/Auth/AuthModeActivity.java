/*
 * Shows three verification choices and opens the matching flow when a row is tapped: rlBank opens
 * AuthBankActivity, rlIdCard opens AuthIdCardStep1Activity and rlSignRecognition opens
 * FaceStep1Activity. Rows are bound in initView and wired in setListener, and this screen is never
 * finished, so Back from any flow returns here.
 */
package cn.talreno.business.xian.view.Activity.Auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;

public class AuthModeActivity extends BaseActivity {
    RelativeLayout mRlBank;
    RelativeLayout mRlIdCard;
    private RelativeLayout mRlSignRecognition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_mode);
    }

    @Override
    protected void initView() {
        mRlBank = (RelativeLayout) findViewById(R.id.rlBank);
        mRlIdCard = (RelativeLayout) findViewById(R.id.rlIdCard);
        mRlSignRecognition = (RelativeLayout) findViewById(R.id.rlSignRecognition);
        mTitleText.setText("实名认证");
        // INVISIBLE rather than GONE keeps the Next button's space in the title bar while hiding
        // it; tapping a row is the only way forward.
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        //点击银行卡支付认证
        this.mRlBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, AuthBankActivity.class);
                AuthModeActivity.this.startActivity(intent);
                // Each row starts its flow with no extras and then plays the same slide
                // transition.
                rightInLeftOutAnimation();
            }
        });
        //点击身份信息认证
        this.mRlIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, AuthIdCardStep1Activity.class);
                AuthModeActivity.this.startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
        //签名识别认证
        mRlSignRecognition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthModeActivity.this, FaceStep1Activity.class);
                AuthModeActivity.this.startActivity(intent);
                rightInLeftOutAnimation();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
