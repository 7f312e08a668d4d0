/*
 * Purchase screen for one menu package at its fixed price. onCreate sets the layout, initView
 * finds the three text views, and initData copies the menu's name, sign count and price into them.
 * It also stores the price in mTotalPrice for the inherited payment flow.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.os.Bundle;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.Common;

/**
 * 购买多份的界面
 */
public class RechargeMoreActivity extends BaseRechargeActivity {

    protected TextView mTvMenuName;
    TextView mTvTotalCount;
    TextView mTvTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks these views up in this layout, so it must be set before initView runs.
        setContentView(R.layout.activity_recharge_more);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvMenuName = (TextView) findViewById(R.id.tv_menu_name);
        mTvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
    }

    @Override
    protected void setListener() {
        super.setListener();

    }

    @Override
    protected void initData() {
        super.initData();
        // The total is just the menu price, with no quantity factor.
        mTotalPrice = mMenu.price;
        mTvMenuName.setText(mMenu.name);
        mTvTotalCount.setText(Common.formatSignCount(mMenu.totalSignNum));
        mTvTotalPrice.setText("" + mTotalPrice);
    }
}
