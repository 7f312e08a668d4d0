/*
 * Schedules and cancels one daily alarm that broadcasts to MyAlarmReceiver. A single lazily
 * created instance owns the AlarmManager and one PendingIntent. setRepeat and cancel share that
 * PendingIntent, so cancel removes whatever setRepeat scheduled.
 */
package cn.talreno.business.xian.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.talreno.business.xian.SignApplication;

/**
 * 提醒
 */
public class AlertNotificationMgr {

	private AlarmManager alarmManager;
	PendingIntent pi;
	private static AlertNotificationMgr instance;
	Intent intent;

	public static AlertNotificationMgr getInstance() {
		// The first call builds the instance from the application's base context rather than from
		// a caller's context.
		if (instance == null) {
			instance = new AlertNotificationMgr(SignApplication.getInstance()
					.getBaseContext());
		}
		return instance;
	}

	private AlertNotificationMgr(Context context) {
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, MyAlarmReceiver.class);
		intent.setAction("mxp");
		// The same context, request code 0 and intent give the same PendingIntent each time. With
		// FLAG_UPDATE_CURRENT, a later setRepeat replaces the earlier alarm instead of adding a
		// second one.
		pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * nextTime is the first firing in wall-clock milliseconds (RTC_WAKEUP). The interval is
	 * 1000*60*60*24 = 86,400,000 ms, which is 24 hours.
	 */
	public void setRepeat(long nextTime) {
		// 每天重复一次
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime,
				1000 * 60 * 60 * 24, pi);
	}

	public void cancel() {
		alarmManager.cancel(pi);
	}
}
