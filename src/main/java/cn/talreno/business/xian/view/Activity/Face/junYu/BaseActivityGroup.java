/*
 * Base class for activity groups that keeps the screen on, forces portrait orientation and wires
 * shared title-bar widgets, a loading dialog and transition animations. On the first onResume it
 * finds the common title views and then calls the subclass hooks initView, setListener and
 * initData in that order. A per-instance flag makes later resumes skip these hooks. Each resume
 * turns the lock-screen setting on through App and each pause turns it off. A static timestamp
 * shared by all instances backs the fast-click check.
 */
package cn.talreno.business.xian.view.Activity.Face.junYu;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.util.jun_yu.instance.SharedPrefCfgInstance;
import cn.talreno.business.xian.util.jun_yu.util.App;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivityGroup extends ActivityGroup {

	/* 通用顶部部件 定义 */
	protected TextView mTitleText; // 顶部标题
	protected TextView mTitleNext; // 顶部确认
	protected ImageView mTitlePrev; // 顶部后退按钮

	/* 加载动画 */
	protected Dialog mProgressDialog; // 加载动画
	private TextView mProgressDialogText;// 加载提示

	/* 是否初始化 基本信息 */
	private boolean mInitBaseItem = false;
	/**
	 * Shared by every subclass and instance, so a click on one screen can make a click on another
	 * count as fast within the same second.
	 */
	private static long lastClickTime = 0;

	/* 生命周期方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		/* 初始化公共配置 */
		if (SharedPrefCfgInstance.getInstance() == null) {
			// Created with this activity only when no shared config instance exists yet; onResume
			// later checks it for null before calling Init when IsInit reports false.
			SharedPrefCfgInstance.getInstance(this);
		}
	}

	/*
	 * 由子类实现的初始化方法
	 */
	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void initData();

	/*
	 * 初始化通用信息
	 */
	private void initBaseView() {
		/* 去抽取固有部件 */
		mTitleText = (TextView) findViewById(R.id.tvTitleText);
		mTitleNext = (TextView) findViewById(R.id.tvTitleCheckButton);
		mTitlePrev = (ImageView) findViewById(R.id.ivHistoryHref);

		// The back arrow is optional in a layout; when present it runs the same path as the back
		// key, including the exit animation.
		if (mTitlePrev != null) {
			mTitlePrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		if (SignApplication.getInstance().isDebug()) {
			if (mTitleText != null) {
				/* 显示类名 */
				midToast(this.getClass().getSimpleName());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Pending image loads are stopped before the screen closes.
		ImageLoader.getInstance().stop();
		super.onBackPressed();
		// Set after super.onBackPressed so the slide-out applies to the finishing transition; 0
		// means no enter animation for the screen beneath.
		finishRightOutAnimation();
	}

	/*
	 * 恢复时首次初始化界面
	 */
	@Override
	protected void onResume() {
		super.onResume();

		showActivityName();

		// Runs once per instance; initBaseView goes first so subclasses can use mTitleText,
		// mTitleNext and mTitlePrev in initView and setListener.
		if (!mInitBaseItem) {
			mInitBaseItem = true;
			/* 初始化通用参数 */
			initBaseView();
			/* 初始化界面 */
			initView();
			/* 设置监听 */
			setListener();
			/* 初始化数据 */
			initData();
		}

		/* 设置屏幕方向 */
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Orientation is only requested when it differs from portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		/* 设置锁屏 */
		App.setLockScreenAndPattern(this, true);

		/* 初始化应用 */
		if (SharedPrefCfgInstance.getInstance() != null) {
			if (!SharedPrefCfgInstance.getInstance().IsInit()) {
				SharedPrefCfgInstance.getInstance().Init();
			}
		}
	}

	/*
	 * 暂停时取消锁屏设置
	 */
	@Override
	protected void onPause() {
		super.onPause();
		App.setLockScreenAndPattern(this, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = App.onKeyDown(this, keyCode, event);
		// True from App means the key is consumed; otherwise the default activity handling runs.
		return bool ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bool = App.dispatchKeyEvent(this, event);
		return bool ? true : super.dispatchKeyEvent(event);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every startActivity from a subclass gets a fade instead of the platform default
		// transition.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/*
	 * 显示正在加载动画
	 */
	public void showProgressDialog(String progressMsg) {
		try {
			// The dialog is built once and reused; later calls only update the text and show it
			// again.
			if (mProgressDialog == null) {
				mProgressDialog = new Dialog(BaseActivityGroup.this,
						R.style.progress_dialog);
				mProgressDialog.setContentView(R.layout.progress_dialog);
				mProgressDialog.setCancelable(false);
				mProgressDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);

				mProgressDialogText = (TextView) mProgressDialog
						.findViewById(R.id.id_tv_loadingmsg);
			}
			// A null message keeps whatever text the dialog showed last.
			if (progressMsg != null) {
				mProgressDialogText.setText(progressMsg);
			}

			mProgressDialog.show();
		} catch (Exception ex) {
			// Failures are logged and swallowed, so callers never see an exception from showing
			// the dialog.
			Log.e(BaseActivityGroup.class.getSimpleName(), ex.toString());
		}
	}

	/*
	 * 隐藏正在加载动画
	 */
	public void hideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (Exception ex) {
			Log.e(BaseActivityGroup.class.getSimpleName(), ex.toString());
		}
	}

	/* 滚动动画 跳转到下一页 */
	public void rightInLeftOutAnimation() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/* 返回滚动动画 onBackPressed 事件里面 */
	public void finishRightOutAnimation() {
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	/* 调试模式下显示Activity名称 */
	public void showActivityName() {
		if (SignApplication.getInstance().isDebug()) {
			midToast(this.getClass().getSimpleName());
		}
	}

	/* 直接显示 */
	public void midToast(String name) {
		SignApplication.getInstance().midToast(name);
	}

	/* 快速点击 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Example: accepted click at 5000 ms; a call at 5600 returns true and leaves the stamp at
		// 5000; a call at 6000 returns false and moves it to 6000.
		if (time - lastClickTime < 1000) {
			return true;
		}
		// Only accepted clicks move the stamp, so repeated fast taps do not extend the one-second
		// window.
		lastClickTime = time;
		return false;
	}
}
