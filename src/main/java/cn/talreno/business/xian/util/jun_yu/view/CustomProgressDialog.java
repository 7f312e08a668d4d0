/*
 * Wraps a styled Dialog with one message TextView; showDialog and dismissDialog guard against a
 * finishing activity and against dismissing twice.
 */
package cn.talreno.business.xian.util.jun_yu.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.talreno.business.xian.R;

/**
 * 人脸识别流程中的加载框(布局同BaseActivity的progress_dialog)
 */
public class CustomProgressDialog extends Dialog {
	private Activity mActivity;
	private TextView mMessage;

	public CustomProgressDialog(Activity activity, boolean cancelable) {
		super(activity, R.style.progress_dialog);
		mActivity = activity;
		setContentView(R.layout.progress_dialog);
		setCancelable(cancelable);
		// Transparent window background, so only the layout's own drawable shows around the
		// message.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mMessage = (TextView) findViewById(R.id.id_tv_loadingmsg);
	}

	public void setMessage(int resId) {
		// Takes a string resource id, not text.
		mMessage.setText(resId);
	}

	/** 界面已关闭时不再显示 */
	public void showDialog() {
		if (!mActivity.isFinishing()) {
			show();
		}
	}

	public void dismissDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
