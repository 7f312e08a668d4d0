/*
 * Lets the user pay for a bill menu: it creates an order through RechargePresenter and then hands
 * payment to Alipay or LianLian Pay, whichever row is checked in the pay-way list. Tapping the pay
 * button calls addMenuOrder. On success, Alipay pays straight away with the new order id. LlPay
 * first fetches the order detail and then builds a gesture-pay order from it. Every payment
 * callback ends in paySuccess or payFailure, which leave this screen. mMenu, mTotalPrice and the
 * adapter's current selection are shared by these steps.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.BillMenus;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.common.adapter.pay.PayWay;
import cn.talreno.business.xian.common.adapter.pay.PayWayAdapter;
import cn.talreno.business.xian.enums.EnumPayWay;
import cn.talreno.business.xian.presenter.Bill.RechargePresenter;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.util.alipay.AliPayUtil;
import cn.talreno.business.xian.util.alipay.PayResult;
import cn.talreno.business.xian.util.llPay.EnumModify;
import cn.talreno.business.xian.util.llPay.LlPayUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.IRechargeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives presenter results through IRechargeView and payment outcomes through the two pay
 * listeners; both pay utilities are built with this activity as their listener.
 */
public class BaseRechargeActivity extends BaseActivity implements
		IRechargeView, AliPayUtil.AliPayListener, LlPayUtil.LlPayListener {
	/**
	 * Intent extra key for a serialized BillMenus. Its name and description go to Alipay, and its
	 * name and id go into the order.
	 */
	public static final String INTENT_MENU = "menu";
	/**
	 * Intent extra key for the fully qualified name of the activity to return to after a
	 * successful payment; paySuccess resolves it with Class.forName.
	 */
	public static final String INTENT_SOURCE_CLASS = "source_class";

	// View
	ListView mLvPayWay;
	Button mBtnPay;

	// data
	List<PayWay> listPay;
	protected PayWayAdapter mAdapter;
	/**
	 * Built from an empty JSONObject so mMenu is never null when the intent has no menu extra.
	 */
	BillMenus mMenu = new BillMenus(new JSONObject());
	/**
	 * Sent as the count argument of addMenuOrder.
	 */
	int mTimes = 1;
	/**
	 * Turned into the amount string for both channels by string concatenation, so 0 becomes "0.0".
	 */
	double mTotalPrice = 0;

	// presenter
	RechargePresenter mPresenter;

	// alipay
	AliPayUtil mAliPayUtil;

	// LLpay
	LlPayUtil mLlPayUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mLvPayWay = (ListView) findViewById(R.id.lv_pay_way);
		mBtnPay = (Button) findViewById(R.id.btn_pay);
	}

	@Override
	protected void setListener() {
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-cancellable progress dialog. onAddMenuOrderError closes it, and on the LlPay
				// path llPayHideProgress or onOrderDetailError closes it.
				showProgressDialog("创建订单", false);
				mPresenter.addMenuOrder(SignApplication.getInstance()
						.getUserinfo().getAccountUid(), mMenu.id, mTimes);
			}
		});
	}

	@Override
	protected void initData() {
		mAliPayUtil = new AliPayUtil(this);
		mLlPayUtil = new LlPayUtil(this);

		mTitleText.setText("充值中心");
		mTitleNext.setVisibility(View.INVISIBLE);

		if (getIntent().hasExtra(INTENT_MENU)) {
			mMenu = (BillMenus) getIntent().getSerializableExtra(INTENT_MENU);
		}

		mPresenter = new RechargePresenter(this);
		// Must run before the adapter is built, because it fills listPay.
		initPayPay();
		mAdapter = new PayWayAdapter(this, listPay);
		mLvPayWay.setAdapter(mAdapter);
	}

	/**
	 * Builds the two channel rows. Only Alipay starts with check set to true, so it is the default
	 * choice.
	 */
	protected void initPayPay() {
		listPay = new ArrayList<PayWay>();
		PayWay payWay = new PayWay();
		payWay.id = EnumPayWay.LlPay;
		payWay.icon = R.drawable.lianlian;
		payWay.name = "连连支付";
		payWay.check = false;
		listPay.add(payWay);

		payWay = new PayWay();
		payWay.id = EnumPayWay.AliPay;
		payWay.icon = R.drawable.alipay;
		payWay.name = "支付宝";
		payWay.check = true;
		listPay.add(payWay);
	}

	@Override
	public void onAddMenuOrderSuccess(String orderId) {
		Log.d(TAG, "生成的订单号  orderId=" + orderId);
		// The channel is read from the adapter when the order comes back, not when the button was
		// tapped.
		if (mAdapter.getChoosePay() == EnumPayWay.AliPay) {
			Log.d(TAG,
					" SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlAliPayNotify="
							+ SignApplication.getInstance().getAppInfo()
									.getAllUrlInfo().urlAliPayNotify);
			mAliPayUtil.pay(mMenu.name, mMenu.discription, "" + mTotalPrice,
					orderId, SignApplication.getInstance().getAppInfo()
							.getAllUrlInfo().urlAliPayNotify);
		} else if (mAdapter.getChoosePay() == EnumPayWay.LlPay) {
			// LlPay needs the order detail first. Its request uses resp.data.orderId from that
			// detail, not the orderId received here.
			showProgressDialog("获取订单详情", false);
			mPresenter.orderDetail(orderId);
		}
	}

	@Override
	public void onAddMenuOrderError(BaseResponse resp) {
		hideProgressDialog();
		midToast(resp.msg);
	}

	@Override
	public void onOrderDetailSuccess(RespOrderDetail resp) {

		Log.d(TAG,
				" SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify="
						+ SignApplication.getInstance().getAppInfo()
								.getAllUrlInfo().urlLlPayNotify);
		UserBean userBean = SignApplication.getInstance().getUserinfo();
		// The account creation time is reformatted to the pattern yyyyMMddHHmmss and passed to the
		// LlPay order together with the user's email and mobile.
		String strCreateTime = DateUtil.DateToString(
				DateUtil.StringToDate(userBean.getCreateTime()), "yyyyMMddHHmmss");
		Log.d(TAG, "支付的连连订单号  orderId=" + resp.data.orderId);
		mLlPayUtil.constructGesturePayOrder(
				SignApplication.getInstance().getUserinfo().getAccountUid(),
				"",
				"",
				"" + mTotalPrice,
				resp.data.orderId,
				mMenu.name,
				SignApplication.getInstance().getAppInfo().getAllUrlInfo().urlLlPayNotify,
				EnumModify.CanModify,
				strCreateTime,
				userBean.getEmail(),
				userBean.getMobile()
				);
	}

	@Override
	public void onOrderDetailError(BaseResponse base) {
		// Closes the dialog opened before orderDetail.
		llPayHideProgress();
		midToast("获取订单详情失败");
	}

	@Override
	public void onAliPaySuccess(PayResult payResult) {
		midToast("支付成功");
		paySuccess();
	}

	@Override
	public void onAliPayWait(PayResult payResult) {
		midToast("支付结果确认中");
		// A pending Alipay result is handled like a failure: the order list opens with isPayed
		// false.
		payFailure();
	}

	@Override
	public void onAliPayCancel(PayResult payResult) {
		midToast("取消支付");
		payFailure();
	}

	@Override
	public void onAliPayFailure(PayResult payResult) {
		midToast("支付失败");
		payFailure();
	}

	private void paySuccess(){
		// With a source class set, CLEAR_TOP plus SINGLE_TOP brings that activity back and removes
		// everything above it. If the name cannot be resolved, the exception is only logged and
		// this screen stays open. Without a source class, the order list opens with isPayed true.
		String sourceClass = getIntent().getStringExtra(INTENT_SOURCE_CLASS);
		if (!StringUtils.isEmpty(sourceClass)) {
			try {
				Intent intent = new Intent(this, Class.forName(sourceClass));
				intent.setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				finishRightOutAnimation();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e(TAG, ex.toString());
			}
		} else {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("isPayed", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			rightInLeftOutAnimation();
		}
	}

	/**
	 * Every outcome other than success ends here, for both channels: the order list is opened with
	 * isPayed false and this screen finishes.
	 */
	private void payFailure(){
		Intent intent = new Intent(this, OrderListActivity.class);
		intent.putExtra("isPayed", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		rightInLeftOutAnimation();
	}

	@Override
	public void onLlPaySuccess(String result_pay, String retMsg) {
		midToast("支付成功");
		paySuccess();
	}

	@Override
	public void onLlPayWait(String result_pay, String retMsg) {
		payFailure();
	}

	@Override
	public void onLlPayCancel(String retMsg) {
		payFailure();
	}

	@Override
	public void onLlPayFailure(String retCode, String retMsg) {
		payFailure();
	}

	@Override
	public void llPayShowProgress() {
	}

	@Override
	public void llPayHideProgress() {
		hideProgressDialog();
	}

}
