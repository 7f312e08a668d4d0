/*
 * Saves reminder settings to urlSetAlert. Three int switches, a timeAlert int and two strings go
 * into one map, and an HttpRunnable posted on this handler sends them.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 设置提醒
 */
public class SetAlertHandler extends BaseHandler {
    public SetAlertHandler(int msg, int email, int app,int timeAlert,String alertDate,String alertTime,
                           TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSetAlert;

        // The map holds Objects, so msg, email, app and timeAlert are sent as Integers and not
        // converted to text.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("msg", msg);
        params.put("email", email);
        params.put("app", app);
        params.put("alertDate", alertDate);

        params.put("timeAlert", timeAlert);
        // alertDate is the week days ("1,2,..."), alertTime the time of day.
        params.put("alertTime", alertTime);

        // A null alertDate or alertTime is still put under its key, because HashMap accepts null
        // values.
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
