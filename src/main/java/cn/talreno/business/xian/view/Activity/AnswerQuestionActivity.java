/*
 * Lets the user prove their identity by answering a stored security question, then opens
 * SetPasswdActivity to set a new password. The screen starts on question 1 and sends the trimmed
 * answer, together with the current question number, to AnswerQuestionPresenter. Each failed
 * answer shows a toast and switches to the other question. A successful answer replaces this
 * screen with the password screen and passes the requested password type along. The presenter is
 * created in onCreate, and BaseActivity binds the views later in onStart, so both are ready before
 * the button can be tapped.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.presenter.AnswerQuestionPresenter;
import cn.talreno.business.xian.view.Interface.IAnswerQuestionView;

import org.json.JSONObject;

public class AnswerQuestionActivity extends BaseActivity implements IAnswerQuestionView {

    TextView tvSafeQuestion;
    TextView etAnswer;
    Button btNext;
    AnswerQuestionPresenter mPresenter;
    String mCheckCode;
    int mPwdType;
    /**
     * Starts at 1 and flips 1→2→1 on each failed answer. The current value is sent with every
     * answer so the presenter checks it against the matching question.
     */
    int mQuestionIndex = 1;//当前显示的安全问题序号（1或2）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_question);

        mCheckCode = getIntent().getStringExtra("check_code");
        // Falls back to 1 when the caller sends no type; the value is passed unchanged to
        // SetPasswdActivity on success.
        mPwdType = getIntent().getIntExtra("passwd_type", 1);

        mPresenter = new AnswerQuestionPresenter(this);
    }

    @Override
    protected void initView() {
        tvSafeQuestion = (TextView) findViewById(R.id.tvSafeQuestion);
        etAnswer = (TextView) findViewById(R.id.etAnswer);
        btNext = (Button) findViewById(R.id.btNext);

        // Runs from BaseActivity.onStart, after onCreate has inflated the layout, so these lookups
        // find the views. Question 1 is always the first one shown.
        tvSafeQuestion.setText(SignApplication.getInstance().getUserinfo().getQuestion1());//sq1.获得问题 显示

        mTitleNext.setVisibility(View.INVISIBLE);
        mTitleText.setText("身份验证");
    }

    @Override
    protected void setListener() {
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading or trailing spaces in the answer are never sent.
                mPresenter.validateQuestion(mQuestionIndex, etAnswer.getText().toString().trim());//sq1.点击验证
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onValidateQuestionSuccess(JSONObject json) {
        Intent i = new Intent(this, SetPasswdActivity.class);

        i.putExtra("username", SignApplication.getInstance().getUserinfo().getUsername());
        i.putExtra("IsRegister", false);//视为非注册行为
        i.putExtra("can_edit_username", false);
        i.putExtra("passwd_type", mPwdType);
        i.putExtra("flag_redirect", false);

        startActivity(i);
        // Finishing removes this screen from the back stack, so pressing back on the password
        // screen does not return to the question.
        finish();

        rightInLeftOutAnimation();
    }

    @Override
    public void onValidateQuestionError(int errCode, String msg, Boolean errShow, int index, String answer) {
        midToast(msg + "，已为您更换问题");
        //<editor-fold desc="sq2.显示另外一个问题">
        if(mQuestionIndex == 1) {
            mQuestionIndex = 2;
            tvSafeQuestion.setText(SignApplication.getInstance().getUserinfo().getQuestion2());
        }
        else{
            mQuestionIndex = 1;
            tvSafeQuestion.setText(SignApplication.getInstance().getUserinfo().getQuestion1());
        }
        //</editor-fold>
    }
}
