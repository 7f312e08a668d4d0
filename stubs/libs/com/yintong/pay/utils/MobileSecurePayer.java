// Stand-in for the LianLian (Yintong) secure-pay SDK's MobileSecurePayer: no payment is made.
// Every order is answered to the handler as cancelled by the user (ret_code 1006) unless a test
// has set the next answer.
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

    private static final String CANCELLED = "{\"ret_code\":\"1006\",\"ret_msg\":\"用户中途取消支付操作\"}";
    private static String sNextResult;

    /** For tests only: the JSON result the next pay call sends (once). */
    public static synchronized void setNextResult(String result) {
        sNextResult = result;
    }

    public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity,
            boolean isTest) {
        String result;
        synchronized (MobileSecurePayer.class) {
            result = sNextResult != null ? sNextResult : CANCELLED;
            sNextResult = null;
        }
        callback.sendMessage(callback.obtainMessage(myWhat, result));
        return true;
    }
}
