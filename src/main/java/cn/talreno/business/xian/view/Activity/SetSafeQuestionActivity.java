/*
 * Lets the user pick two security questions from Contants.Questions and type an answer for each,
 * then submits all four values through SetSafeQuestionPresenter. A single ListViewPopupWindow
 * serves both question fields, and each open rebinds its selection listener to the field that
 * opened it. The presenter reports success through OnSetUserInfo. That method goes on to the class
 * given in the redirect extra, or to MineActivity when there is none.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.presenter.SetSafeQuestionPresenter;
import cn.talreno.business.xian.view.Dialog.ListViewPopupWindow;
import cn.talreno.business.xian.view.Interface.ISetSafeQuestionView;

/**
 * Description:设置安全问题
 */
public class SetSafeQuestionActivity extends BaseActivity implements ISetSafeQuestionView {

    TextView tvSafeQuestion1, etAnswer1, tvSafeQuestion2, etAnswer2;
    ImageView ivSafeQuestion1, ivSafeQuestion2;
    SetSafeQuestionPresenter mPresenter;
    /**
     * Shared by both question pickers. Its selection listener is replaced every time it opens.
     */
    ListViewPopupWindow popupWindow;
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_safe_question);
        mPresenter = new SetSafeQuestionPresenter(this);

        // redirect carries a Class object as a Serializable extra. mRedicrct stays null when the
        // extra is absent.
        if (getIntent().hasExtra("redirect")) {
            mRedicrct = (Class<?>) getIntent().getSerializableExtra("redirect");
        }
    }

    Class<?> mRedicrct = null;

    @Override
    protected void initView() {
        mTitleText.setText("设置安全问题");
        mTitleNext.setText("下一步");
        tvSafeQuestion1 = (TextView) findViewById(R.id.tvSafeQuestion1);
        etAnswer1 = (TextView) findViewById(R.id.etAnswer1);
        ivSafeQuestion1 = (ImageView) findViewById(R.id.ivSafeQuestion1);
        tvSafeQuestion2 = (TextView) findViewById(R.id.tvSafeQuestion2);
        etAnswer2 = (TextView) findViewById(R.id.etAnswer2);
        ivSafeQuestion2 = (ImageView) findViewById(R.id.ivSafeQuestion2);

        popupWindow = new ListViewPopupWindow(this, Contants.Questions);
    }

    @Override
    protected void setListener() {
        View.OnClickListener showSheetListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The tapped view's window token is used, so no focused view is needed.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The listener has to be set on every open because the second picker installs its
                // own on the same popup. Otherwise a selection would fill whichever field was
                // bound last.
                popupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String result) {
                        tvSafeQuestion1.setText(result);
                        popupWindow.dismiss();
                    }
                });
                // The popup is anchored on the question field and shown at the bottom of the
                // window, centred horizontally.
                popupWindow.showAtLocation(tvSafeQuestion1,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        // Both the question text and its icon open the picker.
        tvSafeQuestion1.setOnClickListener(showSheetListener);
        ivSafeQuestion1.setOnClickListener(showSheetListener);


        // The same picker setup, now bound to question 2; the listener variable is reused.
        showSheetListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                popupWindow.setOnClickListener(new ListViewPopupWindow.OnClickListener() {
                    @Override
                    public void selected(String result) {
                        tvSafeQuestion2.setText(result);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(tvSafeQuestion2,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        tvSafeQuestion2.setOnClickListener(showSheetListener);
        ivSafeQuestion2.setOnClickListener(showSheetListener);


        mTitleNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastClick()) {
                    // Question 1 is checked completely before question 2: the question must be
                    // non-empty and the trimmed answer at least 2 characters long. The first
                    // failure stops with a toast. For example, " a " trims to "a", which has
                    // length 1 and is rejected.
                    if (StringUtils.isEmpty(tvSafeQuestion1.getText().toString().trim()) ||
                            StringUtils.isEmpty(etAnswer1.getText().toString().trim())) {
                        midToast("请设置安全问题1");
                        return;
                    }
                    if(etAnswer1.getText().toString().trim().length() < 2) {
                        midToast("答案至少输入两个字符");
                        return;
                    }
                    if (StringUtils.isEmpty(tvSafeQuestion2.getText().toString().trim()) ||
                            StringUtils.isEmpty(etAnswer2.getText().toString().trim())) {
                        midToast("请设置安全问题2");
                        return;
                    }
                    if(etAnswer2.getText().toString().trim().length() < 2) {
                        midToast("答案至少输入两个字符");
                        return;
                    }
                    // All four values are sent trimmed.
                    mPresenter.setUserInfo(tvSafeQuestion1.getText().toString().trim(),
                            etAnswer1.getText().toString().trim(),
                            tvSafeQuestion2.getText().toString().trim(),
                            etAnswer2.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void OnSetUserInfo(UserBean userBean) {
        if(mRedicrct != null) {
            Intent intent = new Intent(SetSafeQuestionActivity.this, mRedicrct);
            // Passes passwd_type 1; SetPasswdActivity treats any non-zero value as the
            // signing-password mode.
            intent.putExtra("passwd_type", 1);
            startActivity(intent);
            finish();
            finishRightOutAnimation();
        } else {
            // Only this path shows a success toast; the redirect path moves on without one.
            midToast("安全问题设置成功");
            Intent intent = new Intent(SetSafeQuestionActivity.this, MineActivity.class);
            startActivity(intent);
            finish();
            finishRightOutAnimation();
        }
    }
}
