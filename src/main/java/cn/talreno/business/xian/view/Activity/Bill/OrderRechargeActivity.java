/*
 * Pays for an existing order opened from the order list, reusing the purchase screen of
 * RechargeMoreActivity. initData reads the Order from the intent and overwrites the texts the
 * parent set from its menu. The pay button then sends the order's menu name, price and ids to the
 * payment helper for the way chosen in mAdapter. The Alipay path uses the order's id, while the
 * LlPay path uses orderId with details of the logged-in user.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.Bill.Order;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.enums.EnumPayWay;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.alipay.PayResult;
import cn.talreno.business.xian.util.llPay.EnumModify;

/**
 * 订单支付界面
 */
public class OrderRechargeActivity extends RechargeMoreActivity {

    /**
     * The key must match the extra name OrderPayedFragment puts the order under.
     */
    public static final String INTENT_ORDER = "order";
    Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Runs after super.setListener, so this listener replaces any pay handler the parent set
        // on mBtnPay.
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the chosen way is neither AliPay nor LlPay.
                if (mAdapter.getChoosePay() == EnumPayWay.AliPay) {
                    Log.d(getClass().getSimpleName()," SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify=" + SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify);
                    mAliPayUtil.pay(mOrder.menu.name, mOrder.menu.discription,
                            "" + mOrder.price, mOrder.id, SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify);
                } else if (mAdapter.getChoosePay() == EnumPayWay.LlPay) {
                    Log.d(getClass().getSimpleName()," SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify=" + SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify);
                    UserBean userBean = SignApplication.getInstance().getUserinfo();
                    // The user's creation time is parsed and reformatted as a compact
                    // yyyyMMddHHmmss string.
                    String strCreateTime = DateUtil.DateToString(DateUtil.StringToDate(userBean.getCreateTime()), "yyyyMMddHHmmss");
                    mLlPayUtil.constructGesturePayOrder(SignApplication.getInstance()
                                    .getUserinfo().getAccountUid(),
                            "",
                            "",
                            "" + mOrder.price, mOrder.orderId,
                            mOrder.menu.name,
                            SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify,
                            EnumModify.CanModify, strCreateTime, userBean.getEmail(), userBean.getMobile());
                }
            }
        });

    }

    @Override
    protected void initData() {
        // super.initData fills the texts from mMenu first; the lines below overwrite them with the
        // order's values.
        super.initData();
        // The order must be present in the intent, since its fields are read right away.
        mOrder = (Order) getIntent().getSerializableExtra(INTENT_ORDER);
        mTvMenuName.setText(mOrder.menu.name);
        mTvTotalPrice.setText("" + mOrder.price);
        mTvTotalCount.setText(Common.formatSignCount(mOrder.totalSignNum));
    }

    /**
     * A cancelled Alipay payment leaves the screen as it is.
     */
    @Override
    public void onAliPayCancel(PayResult payResult) {

    }

    @Override
    public void onLlPayCancel(String result_pay) {

    }
}
