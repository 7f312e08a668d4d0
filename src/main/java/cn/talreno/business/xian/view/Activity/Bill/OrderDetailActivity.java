/*
 * Loads one order through OrderDetailPresenter, using the id passed in INTENT_ORDER_ID, and shows
 * its menu name, sign counts and dates. An error shows the server's message as a toast.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.presenter.OrderDetailPresenter;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.DateUtil;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Interface.IOrderDetailView;
import cn.talreno.network.enums.Bill.EnumBillType;

import java.util.Date;

public class OrderDetailActivity extends BaseActivity implements
		IOrderDetailView {
	private TextView mTvMenuName;
	private TextView mTvTotalCount;
	private TextView mTvSignedCount;
	private TextView mTvRemainCount;
	private TextView mTvCreateTime;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	private String orderId;
	OrderDetailPresenter mPresenter;

	/**
	 * Intent extra key that callers set to the order id; initData reads it as a string.
	 */
	public static  final String INTENT_ORDER_ID="order_id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	protected void initView() {
		mTvMenuName = (TextView) findViewById(R.id.tv_menu_type);

		mTvTotalCount = (TextView) findViewById(R.id.tv_total_count);

		mTvSignedCount = (TextView) findViewById(R.id.tv_signed_count);

		mTvRemainCount = (TextView) findViewById(R.id.tv_remain_count);

		mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);

		mTvStartTime = (TextView) findViewById(R.id.tv_start_time);

		mTvEndTime=(TextView)findViewById(R.id.tv_end_time);

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		// Blanks the menu name until the detail arrives.
		mTvMenuName.setText("");
		orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
		 showProgressDialog("获取订单详情",true);
		 mPresenter = new OrderDetailPresenter(this);
		 mPresenter.orderDetail(orderId);
		 mTitleText.setText("订单详情");
		 mTitleNext.setVisibility(View.INVISIBLE);	
	}

	@Override
	public void onOrderDetailSuccess(RespOrderDetail resp) {
		  hideProgressDialog();	
		  mTvMenuName.setText(resp.data.menu.name);
		  mTvTotalCount.setText(Common.formatSignCount(resp.data.totalSignNum));
		  mTvSignedCount.setText(resp.data.used+"");
		  // The remaining count is derived here: a total of 50 with 12 used shows 38.
		  mTvRemainCount.setText(Common.formatSignCount(resp.data.totalSignNum - resp.data.used));
		  // Timestamps are epoch milliseconds, which is the unit Date(long) takes.
		  mTvCreateTime.setText(DateUtil.DateToString(new Date(resp.data.createTime)));
		  // A validTime of 0 or 1 marks an order that is not yet active, shown as a placeholder
		  // start text and an empty end.
		  if (resp.data.validTime<=1){
			  mTvStartTime.setText("未生效");
			  mTvEndTime.setText("");
		  }else {
			  mTvStartTime.setText(DateUtil.DateToString(new Date(resp.data.validTime)));
			  // Trial menus have no end date. Other types end at validTime plus duration, so a
			  // start at T with a duration of 86,400,000 ms ends exactly one day after T.
			  if (resp.data.menu.type== EnumBillType.Trial){
				  mTvEndTime.setText("无限期");
			  }else {
				  mTvEndTime.setText(DateUtil.DateToString(new Date((resp.data.validTime+resp.data.duration))));
			  }
		  }
	}

	@Override
	public void onOrderDetailError(BaseResponse base) {
		 hideProgressDialog();
		  midToast(base.msg);
	}

}
