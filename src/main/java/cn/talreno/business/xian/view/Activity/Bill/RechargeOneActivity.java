/*
 * Purchase screen where the user picks a quantity of the menu package and the total follows it.
 * The minus and plus buttons and typed text all change mTimes and call setmTimes, which recomputes
 * mTotalPrice from mMenu.price and shows it.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.business.xian.R;

/**
 * 套餐一份的购买界面
 */
public class RechargeOneActivity extends BaseRechargeActivity {
    EditText mEtTimes;
    ImageView mIvMinus;
    ImageView mIvAdd;
    TextView mTvTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_one);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvMinus = (ImageView) findViewById(R.id.iv_minus);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mEtTimes = (EditText) findViewById(R.id.tv_times);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1; typed text has no such lower bound.
                if (mTimes > 1) {
                    setmTimes(--mTimes);
                    // setText fires afterTextChanged, which parses the same number and recomputes
                    // the same total.
                    mEtTimes.setText("" + mTimes);
                }
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound.
                setmTimes(++mTimes);
                mEtTimes.setText("" + mTimes);
            }
        });
        mEtTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Text that is not a number, such as an empty field, throws and is ignored, so
                    // mTimes and the total keep their previous values.
                    mTimes = Integer.parseInt(mEtTimes.getText().toString());
                    setmTimes(mTimes);
                } catch (Exception ex) {

                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Shows the first total for the starting value of mTimes.
        setmTimes(mTimes);
    }

    /**
     * The parameter shadows the field of the same name, and only the parameter is used.
     */
    private void setmTimes(int mTimes) {
        try {
            // Multiplies in cents and truncates to two decimals. For example, a price of 0.333
            // with quantity 1 gives floor(33.3) = 33, shown as 0.33; a price of 12.5 with quantity
            // 3 gives 3750, shown as 37.5.
            mTotalPrice = Math.floor(mMenu.price * 100.0 * mTimes) / 100.0;
            mTvTotalPrice.setText("" + mTotalPrice);
        } catch (Exception ex) {
            // Any exception, such as a missing menu, is only logged, and the price text keeps its
            // old value.
            Log.e(TAG, ex.toString());
        }
    }

}
