/*
 * Handles JPush broadcasts. Registration and custom-message broadcasts are only logged. When a
 * notification arrives, its alert text is toasted if an activity is in the foreground. The "type"
 * field in the extras JSON then picks an app broadcast so open screens can refresh. When the user
 * opens a notification, the same type picks between a toast and opening DocumentManActivity on a
 * matching document list. A missing type reads as 0, which matches none of the constants, so
 * nothing happens.
 */
package cn.talreno.business.xian.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.DocumentManActivity;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";


    /**
     * These codes are compared with the "type" value in the push extras.
     */
    private static final int AUTH = 1;
    private static final int SIGN_WAIT_ME = 2;
    private static final int SIGN_COMPLETE = 4;

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_ALERT);
            String s = "title=" + title + "  message=" + message;
            Log.d(TAG, "接受到推送下来的通知" + s);
            // BaseActivity.isForeground decides only whether the toast appears. The refresh
            // broadcast below is sent either way.
            if (BaseActivity.isForeground) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    //用户收到推送信息--需要进行处理，然后用户回到项目后通知刷新
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Log.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);

        try {
            // If the extras string is not valid JSON, this throws. The catch logs the error and no
            // broadcast is sent.
            JSONObject json = new JSONObject(extras);
            int type = JSONUtils.getInt(json, "type", 0);

            if (type == AUTH) {
                Intent mIntent = new Intent();
                mIntent.setAction("timevale.intent.action.auth");
                context.sendBroadcast(mIntent);
            } else if (type == SIGN_WAIT_ME) {
                Intent mIntent = new Intent();
                mIntent.setAction("timevale.intent.action.entSign");
                context.sendBroadcast(mIntent);
            } else if (type == SIGN_COMPLETE) {
                Intent mIntent = new Intent();
                mIntent.setAction("timevale.intent.action.entSign");
                context.sendBroadcast(mIntent);
            }
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(extras);
            int type = JSONUtils.getInt(json, "type", 0);
            // Opening an AUTH notification only repeats its alert text as a toast and starts no
            // activity.
            if (type == AUTH) {
                String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else if (type == SIGN_WAIT_ME) {
                Intent mIntent = new Intent(context, DocumentManActivity.class);
                // doc_type chooses which list DocumentManActivity shows. Because putExtras runs
                // after this, a "doc_type" key in the push bundle would replace this value.
                mIntent.putExtra("doc_type", EnumDocumentType.WaitForMe.value());
                mIntent.putExtras(bundle);
                // A receiver has no activity task of its own, so starting an activity from here
                // needs FLAG_ACTIVITY_NEW_TASK.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if (type == SIGN_COMPLETE) {
                Intent mIntent = new Intent(context, DocumentManActivity.class);
                mIntent.putExtra("doc_type", EnumDocumentType.Complete.value());
                mIntent.putExtras(bundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }

        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
        }
    }
}
