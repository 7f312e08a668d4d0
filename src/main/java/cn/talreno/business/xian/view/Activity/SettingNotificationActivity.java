/*
 * Shows and edits the user's notification settings: switches for app, SMS, email and timed
 * reminders, plus the day and time of the reminder. The switches start from the AlertSet in the
 * stored user info. Each toggle sends 1 for on or -1 for off to SettingNotificationPresenter. The
 * timer switch also schedules or cancels the repeating local alert through AlertNotificationMgr.
 * Tapping the time row opens a week and time picker, and its result refreshes the label from the
 * stored user info.
 */
package cn.talreno.business.xian.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AlertSet;
import cn.talreno.business.xian.presenter.SettingNotificationPresenter;
import cn.talreno.business.xian.receiver.AlertNotificationMgr;
import cn.talreno.business.xian.util.AlarmTime;
import cn.talreno.business.xian.view.Interface.ISettingNotificationView;

import java.util.Calendar;

public class SettingNotificationActivity extends BaseActivity implements
		ISettingNotificationView {
	CheckBox cbApp, cbSMS, cbEmail, cbTimer;
	/**
	 * Snapshot of the stored alert settings, used for the picker's initial values and for
	 * scheduling; it is refreshed only after the picker returns.
	 */
	AlertSet mAlertSet;
	SettingNotificationPresenter mPresenter;
	RelativeLayout rlTimerValue;
	TextView tvTimerValue;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notification);
	}

	@Override
	protected void initView() {

		mTitleText.setText("消息通知");
		mTitleNext.setVisibility(View.INVISIBLE);
		// The presenter is created here instead of in onCreate, so it exists before setListener
		// attaches the listeners that call it.
		mPresenter = new SettingNotificationPresenter(this);
		cbApp = (CheckBox) findViewById(R.id.cbApp);
		cbSMS = (CheckBox) findViewById(R.id.cbSMS);
		cbEmail = (CheckBox) findViewById(R.id.cbEmail);
		cbTimer = (CheckBox) findViewById(R.id.cbTimer);
		rlTimerValue = (RelativeLayout) findViewById(R.id.rlTimerValue);
		tvTimerValue = (TextView) findViewById(R.id.tvTimerValue);
		mAlertSet = SignApplication.getInstance().getUserinfo().getAlertSet();
		// Restoring the states here triggers no presenter call as long as setListener, which
		// attaches the listeners, runs afterwards.
		cbApp.setChecked(mAlertSet.getApp_switch());
		cbSMS.setChecked(mAlertSet.getMsg_switch());
		cbEmail.setChecked(mAlertSet.getEmail_switch());
		cbTimer.setChecked(mAlertSet.getTimeAlert_switch());
		tvTimerValue.setText(mAlertSet.getAlertDateAndTime());

		Log.d("notify_dev", "mAlertSet.getApp_switch()="
				+ mAlertSet.getApp_switch() + "   mAlertSet.getMsg_switch()="
				+ mAlertSet.getMsg_switch() + "   mAlertSet.getEmail_switch()="
				+ mAlertSet.getEmail_switch() + "   mAlertSet.getAlertTime()"
				+ mAlertSet.getAlertTime());
		mTitlePrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Leaving this screen also asks the presenter to reload the user info, so other
				// screens read the new switch values.
				onBackPressed();
				mPresenter.GetUserinfo();
			}
		});
	}

	@Override
	protected void setListener() {
		cbApp.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				// The presenter takes 1 for on and -1 for off, not 0 for off; the same mapping is
				// used by every switch below.
				final int app = isChecked ? 1 : -1;
				mPresenter.setAppAlert(app);
			}
		});

		cbSMS.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {

				final int msg = isChecked ? 1 : -1;
				mPresenter.setSMSAlert(msg);

			}
		});

		cbEmail.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				final int email = isChecked ? 1 : -1;
				mPresenter.setEmailAlert(email);
			}
		});

		cbTimer.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					final boolean isChecked) {
				final int timer = isChecked ? 1 : -1;
				mPresenter.setTimeAlert(timer);
				if (isChecked == true) {
					rlTimerValue.setVisibility(View.VISIBLE);
					// The next trigger time is computed from the saved day and time and passed to
					// AlertNotificationMgr as a repeating alert.
					final long calendar = AlarmTime.getNextAlarmTime(
							2, mAlertSet.getAlertDate(),
							mAlertSet.getAlertTime());
					AlertNotificationMgr.getInstance().setRepeat(calendar);
				} else {
					// Turning the timer off hides the time row and cancels the scheduled alert.
					rlTimerValue.setVisibility(View.INVISIBLE);
					AlertNotificationMgr.getInstance().cancel();
				}

			}
		});

		rlTimerValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(SettingNotificationActivity.this,
						WheelWeekTimePickerActivity.class);
				// The picker opens on the current values, and the result comes back under the same
				// request code.
				intent.putExtra("time", mAlertSet.getAlertTime());
				intent.putExtra("week", mAlertSet.getAlertDate());
				startActivityForResult(intent, WEEK_TIME_PICKER);
				rightInLeftOutAnimation();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Request code for the week and time picker, checked in onActivityResult.
	 */
	static final int WEEK_TIME_PICKER = 101;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and the request code must match, so a cancelled picker leaves the
		// label unchanged.
		if (resultCode == RESULT_OK && requestCode == WEEK_TIME_PICKER) {
			final String time = data.getStringExtra("time");
			final String week = data.getStringExtra("week");
			// The label is rebuilt from the AlertSet of the user info the picker refreshed.
			mAlertSet = SignApplication.getInstance().getUserinfo().getAlertSet();
			tvTimerValue.setText(mAlertSet.getAlertDateAndTime());
		}
	}

	@Override
	public void onSetAlertSuccess() {

	}

	@Override
	public void onSetAlertError() {

	}

	@Override
	public void OnGetUserinfo() {

	}
}
