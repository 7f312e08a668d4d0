// Stand-in for the Alipay payment SDK's PayTask: no payment is made. Every order is answered as
// cancelled by the user (resultStatus 6001) unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result string the next pay call returns (once). */
    public static synchronized void setNextResult(String result) {
        sNextResult = result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            String result = sNextResult != null ? sNextResult : CANCELLED;
            sNextResult = null;
            return result;
        }
    }
}
