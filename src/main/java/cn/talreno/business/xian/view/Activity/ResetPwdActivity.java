/*
 * Presents the choice for resetting the signing password. It shows the current username and two
 * rows: "remember the old password" opens ChangePwdActivity and "forgot it" opens
 * AnswerQuestionActivity, each passing passwd_type 1 and sliding in from the right.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.presenter.ResetPwdPresenter;
import cn.talreno.business.xian.view.Interface.IResetPwdView;

public class ResetPwdActivity extends BaseActivity implements IResetPwdView {
    TextView tvUsername, tvRemember, tvForget;
    RelativeLayout rlRemember, rlForget;

    ResetPwdPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        mPresenter = new ResetPwdPresenter(this);
    }

    @Override
    protected void initView() {
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        rlRemember = (RelativeLayout) findViewById(R.id.rlRemember);
        tvRemember = (TextView) findViewById(R.id.tvRemember);
        rlForget = (RelativeLayout) findViewById(R.id.rlForget);
        tvForget = (TextView) findViewById(R.id.tvForget);
        // The username is taken from the application-wide user info, so that info must already be
        // loaded when this screen opens.
        tvUsername.setText("您正在为" + SignApplication.getInstance().getUserinfo().getUsername() + "重置签署密码");
        tvRemember.setText("我记得原签署密码");
        tvForget.setText("我忘记签署密码了");
        mTitleText.setText("重置签署密码");
        // INVISIBLE rather than GONE hides the next button while keeping its space in the title
        // bar.
        mTitleNext.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rlRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到修改签署密码页面
                Intent mIntent = new Intent(ResetPwdActivity.this, ChangePwdActivity.class);
                // Both targets receive the same passwd_type value, so the type is shared by the
                // change and question flows.
                mIntent.putExtra("passwd_type", 1);
                startActivity(mIntent);
                // The slide animation runs after startActivity so it applies to this transition.
                rightInLeftOutAnimation();

            }
        });
        rlForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到问答页面
                Intent mIntent = new Intent(ResetPwdActivity.this, AnswerQuestionActivity.class);
                mIntent.putExtra("passwd_type", 1);
                startActivity(mIntent);
                rightInLeftOutAnimation();
            }
        });
    }


}
