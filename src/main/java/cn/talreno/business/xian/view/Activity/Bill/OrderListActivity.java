/*
 * Hosts a two-page order list with a radio group that mirrors the pager in both directions. Page 0
 * is built with newInstance(true) and matches rb_payed; page 1 is built with newInstance(false)
 * and matches rb_notPay. The INTENT_IS_PAYED extra picks the page opened first. The activity also
 * acts as the fragments' listener for progress dialogs and transition animations. As the Alipay
 * listener, it switches pages according to the payment outcome.
 */
package cn.talreno.business.xian.view.Activity.Bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.alipay.AliPayUtil;
import cn.talreno.business.xian.util.alipay.PayResult;
import cn.talreno.business.xian.view.Activity.BaseActivity;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity implements
		OrderPayedFragment.OnOrderPayedFragmentListener, AliPayUtil.AliPayListener{

	/**
	 * Intent extra that chooses the first page: true or absent opens page 0, false opens page 1.
	 */
	public static  final String INTENT_IS_PAYED="isPayed";
	private RadioGroup mRbGroup;
	private RadioButton mRbPayed;
	private RadioButton mRbNotPay;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter adapter; 
	private ArrayList<OrderPayedFragment> pageViews;
	private boolean mDefaultOpen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected void initView() {
		mViewPager=(ViewPager)findViewById(R.id.pager);
		mRbGroup=(RadioGroup)findViewById(R.id.rg_group);
		mRbPayed=(RadioButton)findViewById(R.id.rb_payed);
		mRbNotPay=(RadioButton)findViewById(R.id.rb_notPay);
	}

	@Override
	protected void setListener() {
		// pageViews may still be null here; getCount then reports no pages until initData hands
		// the list over with setList and notifyDataSetChanged.
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), pageViews);
		mViewPager.setAdapter(adapter);
		mViewPager.clearAnimation();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the radio buttons in step with swipes. Checking a button calls back into
				// the group listener, whose setCurrentItem targets the page already shown, so the
				// round trip stops there.
				switch (position) {
				case 0:
					mRbPayed.setChecked(true);
					break;
				case 1:
					mRbNotPay.setChecked(true);
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mRbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each button to its page; other ids are ignored.
				switch (checkedId) {
				case R.id.rb_payed:
					mViewPager.setCurrentItem(0, true);
					break;
				case R.id.rb_notPay:
					mViewPager.setCurrentItem(1, true);
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		   // Defaults to true, so the first page opens when the caller passes nothing.
		   mDefaultOpen=getIntent().getBooleanExtra(INTENT_IS_PAYED, true);
		   mTitleNext.setVisibility(View.INVISIBLE);
		   mTitleText.setText("我的订单");
			initPageView();
			// Gives the adapter the list built just above and refreshes it, so the pager has both
			// pages before one is selected.
			adapter.setList(pageViews);
			adapter.notifyDataSetChanged();
			if (mDefaultOpen){
				mViewPager.setCurrentItem(0, true);
			}else {
				mViewPager.setCurrentItem(1, true);	
			}
	}
	
	void initPageView() {
		// Insertion order fixes the page index, and it must match the radio button mapping in
		// setListener.
		pageViews = new ArrayList<OrderPayedFragment>();
		OrderPayedFragment settingsFragment = OrderPayedFragment
				.newInstance(true);
		OrderPayedFragment notifyFragment = OrderPayedFragment
				.newInstance(false);
		pageViews.add(settingsFragment);
		pageViews.add(notifyFragment);
	}
	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter { 
		ArrayList<OrderPayedFragment> list; 
		public void setList(ArrayList<OrderPayedFragment> list){
			this.list=list;
		}
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<OrderPayedFragment> list) { 
			super(fm); 
			this.list = list; 
		} 

		@Override 
		public int getCount() { 
			return list != null ? list.size() : 0; 
		} 

		@Override 
		public Fragment getItem(int arg0) { 
			// Returns the prebuilt instance for the position; an index outside the list throws.
			return list.get(arg0); 
		} 
	} 
	
	@Override
	public void onStartProgress(String msg) {
		  Log.d(TAG, "onStartProgress");
		  showProgressDialog(msg,true);
	}

	@Override
	public void onStopProgress() {
		  Log.d(TAG, "onStopProgress");
		  hideProgressDialog();		
	}

	@Override
	public void startActivityAnim() {
		rightInLeftOutAnimation();	
	}

	@Override
	public void onAliPaySuccess(PayResult payResult) {
		// Success and pending confirmation both move to page 0; cancel and failure move to page 1.
		midToast("支付成功");
		mViewPager.setCurrentItem(0, true);
	}

	@Override
	public void onAliPayWait(PayResult payResult) {
		midToast("支付结果确认中");
		mViewPager.setCurrentItem(0, true);
	}

	@Override
	public void onAliPayCancel(PayResult payResult) {
	  midToast("取消支付");
	  mViewPager.setCurrentItem(1, true);	
	}

	@Override
	public void onAliPayFailure(PayResult payResult) {
	  midToast("支付失败");	
	  mViewPager.setCurrentItem(1, true);
	}

	@Override
	public void llPayHideProgress() {
		hideProgressDialog();
	}
	
}
