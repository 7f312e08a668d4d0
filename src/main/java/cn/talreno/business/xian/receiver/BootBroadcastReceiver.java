/*
 * Restores the daily reminder alarm when it receives a broadcast. It reads the current user's
 * AlertSet, and only if that setting exists and its time-alert switch is on does it ask AlarmTime
 * for the next firing time from the alert days and time. That time goes to
 * AlertNotificationMgr.setRepeat.
 */
package cn.talreno.business.xian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AlertSet;
import cn.talreno.business.xian.util.AlarmTime;

public class BootBroadcastReceiver extends BroadcastReceiver {

	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Any exception in the lookup or scheduling is caught and printed, so a failure here does
		// not crash the receiver.
		try {
            AlertSet alertSet = SignApplication.getInstance().getUserinfo().getAlertSet();
            if (alertSet!=null && alertSet.getTimeAlert_switch()) {
                AlertNotificationMgr.getInstance().setRepeat(
                        AlarmTime.getNextAlarmTime(2,
                                alertSet.getAlertDate(),
                                alertSet.getAlertTime()));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
