/*
 * Offers two payment options as radio buttons, each with a tip text. On confirm it reports
 * SignerPay or Each to the listener set through setCheckListener. The tips show whatever setValue
 * last wrote into them. The dialog stays open after confirm, so closing it is left to the caller.
 */
package cn.talreno.business.xian.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.network.enums.EnumPayMethod;

public class PayMethodDialog extends Dialog implements View.OnClickListener{

    private RadioGroup group;
    private RadioButton mRbSignerPay;

    private TextView mTvTip1;

    private RadioButton mRbEach;
    private TextView mTvTip2;

    private Button mBtnConfirm;

    private OnCheckListener listener;

    public PayMethodDialog(Context context) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.dialog_pay_method);

        initView();
        initListener();
        initData();
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.group);
        mRbSignerPay = ((RadioButton) findViewById(R.id.rb_signer_pay));
        mTvTip1 = ((TextView) findViewById(R.id.tv_tip1));
        mRbEach = ((RadioButton) findViewById(R.id.rb_each));
        mTvTip2 = ((TextView) findViewById(R.id.tv_tip2));

        mBtnConfirm = ((Button) findViewById(R.id.btn_confrim));
    }

    private void initListener() {
        mBtnConfirm.setOnClickListener(this);

        // Tapping a tip text checks its radio button, so each tip works as part of its option's
        // tap target.
        mTvTip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRbSignerPay.setChecked(true);
            }
        });
        mTvTip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRbEach.setChecked(true);
            }
        });
    }

    private void initData() {

    }

    public void setCheckListener(OnCheckListener onCheckListener) {
        this.listener = onCheckListener;
    }

    /**
     * E.g. setValue(3, true) says 3 signing counts will be deducted after the file is signed and
     * that this signing deducts 1. With false, the second tip says nothing is deducted.
     */
    public void setValue(int mPartnersCount,boolean b) {
        mTvTip1.setText("(待文件完成签署后,将从您的账户中扣除"+mPartnersCount+"次签署次数)");
        if (b) {
            mTvTip2.setText("(此次签署将从您的账户中扣除1次签署次数)");
        } else {
            mTvTip2.setText("(此次签署将不会从您的账户中扣除签署次数)");
        }
    }

    @Override
    public void onClick(View view) {
        // Any other state, including no button checked, reports Each. With no listener the tap
        // does nothing.
        if (group.getCheckedRadioButtonId() == R.id.rb_signer_pay) {
            if (null != listener) {
                listener.onPayMethodCheck(EnumPayMethod.SignerPay);
            }
        } else {
            if (null != listener) {
                listener.onPayMethodCheck(EnumPayMethod.Each);
            }
        }
    }

    public interface OnCheckListener {
        void onPayMethodCheck(EnumPayMethod method);
    }
}
