/*
 * Collects a verification code for a read-only mobile number and passes the send and confirm
 * actions to the host, which must implement EntCheckCodeDialogListener. The cast runs before any
 * view is bound, so a wrong host fails at once with ClassCastException. Confirm disables itself
 * when it submits and stays disabled until the host calls setEnabled(true). Each show() clears the
 * code field.
 */
package cn.talreno.business.xian.view.Dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.view.TimeButton;

public class EntCheckCodeDialog extends BaseDialog {

    private EditText mEtMobile;

    private TextView mEtVerificationCode;
    private TimeButton btSendVerificationCode;

    private Button mBtnConfirm;

    private EntCheckCodeDialogListener mCheckCodeListener;

    public EntCheckCodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_ent_check_code);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        try {
            mCheckCodeListener = (EntCheckCodeDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EntCheckCodeDialogListener");
        }

        initView();
        initListener();
        initData();
    }

    protected void initView() {
        mEtMobile = ((EditText) findViewById(R.id.et_mobile));
        mEtVerificationCode = ((TextView) findViewById(R.id.etVerificationCode));
        btSendVerificationCode = ((TimeButton) findViewById(R.id.btSendVerificationCode));
        // The chained setters give the TimeButton its two labels and a length of 60 * 1000L =
        // 60000.
        btSendVerificationCode.setTextAfter("重新发送").setTextBefore("发送验证码").setLenght(60 * 1000L);

        mBtnConfirm = ((Button) findViewById(R.id.btConfirm));
    }

    protected void initListener() {
        btSendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btSendVerificationCode.setmEnable(false);
                btSendVerificationCode.setmEnable(true);
                // The host does the actual send. Focus then moves to the code field so the user
                // can type the code right away.
                mCheckCodeListener.entSendCheckCode();
                mEtVerificationCode.setFocusable(true);
                mEtVerificationCode.requestFocus();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code shows a toast and leaves the button enabled. Otherwise the button
                // is disabled before the host is called, so repeated taps can't submit the same
                // code twice.
                if (StringUtils.isEmpty(mEtVerificationCode.getText().toString())) {
                    SignApplication.getInstance().midToast("请输入验证码");
                } else {
                    mBtnConfirm.setEnabled(false);
                    mCheckCodeListener.entSign(mEtVerificationCode.getText().toString());
                }
            }
        });
    }

    protected void initData() {
        //禁用手机号输入
        mEtMobile.setInputType(InputType.TYPE_NULL);
    }

    public void setMobile(String value) {
        mEtMobile.setText(value);
    }

    /**
     * This is the only path in this class that turns confirm back on after a submission.
     */
    public void setEnabled(boolean b) {
        mBtnConfirm.setEnabled(b);
    }

    @Override
    public void show() {
        super.show();
        // The field is cleared after super.show(), so a reopened dialog never shows the previous
        // code.
        mEtVerificationCode.setText("");
    }

    public interface EntCheckCodeDialogListener {
        void entSendCheckCode();

        void entSign(String code);
    }
}
