/*
 * Runs when the daily reminder alarm fires. If today is one of the weekdays in the user's alert
 * settings, it creates a DocumentRootModel with itself as the listener and asks for document
 * totals. When the totals arrive and some documents wait for the user, it shows a toast and posts
 * a system notification that opens EntRootActivity. The other model callbacks do nothing.
 */
package cn.talreno.business.xian.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.R;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AlertSet;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.DocumentRootModel;
import cn.talreno.business.xian.model.Interface.IDocumentRootModel;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;

import java.util.Calendar;

import org.json.JSONObject;

public class MyAlarmReceiver extends BroadcastReceiver implements IDocumentRootModel {

    /**
     * The context from onReceive is kept because the notification is posted later from the
     * asynchronous totals callback.
     */
    Context mContext;

    private DocumentRootModel mModel;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.d("MyReceive", "MyReceive onReceive");
        AlertSet alertSet = SignApplication.getInstance().getUserinfo().getAlertSet();
        if (hasToday(alertSet.getAlertDate())) {
            // A new model is created on each qualifying firing. On other days no request is made
            // and nothing is shown.
            mModel = new DocumentRootModel(this);
            mModel.getDocListTotalInfo();
        }
    }

    @Override
    public void onGetAllDocumentInfo() {

    }

    @Override
    public void onDocListTotalInfo(int countForMe, int countForTa, int countOfComplete, int countOfDraft, int countOfRecycle) {
        // Only the count waiting for the user matters. A count of zero shows neither the toast nor
        // a notification.
        if (countForMe > 0) {
            String content = "您有" + countForMe + "份文件需要签署，请查看文件并签署；";
            SignApplication.getInstance().midToast(content);
            sendNotification(mContext, "签署通知", content);
        }
    }

    @Override
    public void onFileSave(String filePath) {

    }

    @Override
    public void onFileSaveError(BaseResponse base) {

    }

    @Override
    public void onDocListTotalInfoError(JSONObject json) {

    }

    @Override
    public void onShowMessage(String msg) {

    }

    @Override
    public void onError(JSONObject json) {

    }

    @Override
    public void onCheckErrCode(JSONObject json) {

    }

    @Override
    public void onCheckUserInfoValid(UserBean user) {

    }

    @Override
    public void OnGetUserInfo(UserBean user) {

    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {

    }


    /**
     * alertDate is a comma-separated list of weekday numbers. Calendar gives 1 for Sunday through
     * 7 for Saturday, and subtracting 1 gives 0 through 6. An entry of "7" is also read as Sunday.
     * For example, on Wednesday DAY_OF_WEEK is 4, so nDay is 3, and "1,3,5" matches at "3". A null
     * or empty string returns false. Entries must match exactly, so " 3" with a space does not
     * match.
     */
    private boolean hasToday(String alertDate) {
        boolean bHasToday = false;
        if (!StringUtils.isEmpty(alertDate)) {
            Calendar calendar = Calendar.getInstance(); //得到当前日历
            int nDay = calendar.get(Calendar.DAY_OF_WEEK); //得到今天是本周的第几天，第一天是周日
            nDay = nDay - 1;//这里改成移动端的数字
            String[] arr = alertDate.split(",");
            for (int i = 0; i < arr.length; i++) {
                // This maps the list's 7 for Sunday onto the 0 produced by the subtraction.
                if ("7".equals(arr[i])) {
                    arr[i] = "0";
                }
                if (String.valueOf(nDay).equals(arr[i])) {
                    bHasToday = true;
                    break;
                }
            }
        }
        return bHasToday;
    }

    /**
     * The notification always uses id 0, so a new reminder replaces any earlier one still shown.
     * The content PendingIntent also uses request code 0 and no flags.
     */
    private void sendNotification(Context context, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent myintent = new Intent(context, EntRootActivity.class);
        PendingIntent pintent = PendingIntent.getActivity(context, 0, myintent, 0);
        // 设置要显示在通知栏上通知的详细信息
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pintent);
        // 声音、灯光、震动
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

        // getNotification builds the notification from the builder settings above.
        Notification n = builder.getNotification();

        // 向通知管理器申请发出通知
        nm.notify(0, n);
    }

}
