/*
 * pay runs getOrderInfo, the TESealNetwork signing call and the blocking PayTask.pay on one new
 * thread, wraps the reply in a PayResult and posts it through a main-looper handler to onResult.
 * onResult hides progress first, then calls one outcome method picked by status.
 */
package cn.talreno.business.xian.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.talreno.network.TESealNetwork;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付：拼订单串，由服务端签名后交给支付宝 SDK，结果在 UI 线程回调给传入的 Activity（须实现 AliPayListener）
 */
public class AliPayUtil {

    // 商户的合作者身份 ID 与收款账号（代码中没有）
    private static final String PARTNER = "";
    private static final String SELLER = "";

    /**
     * Every result brings llPayHideProgress first, then exactly one of the four outcome methods,
     * all on the main thread.
     */
    public interface AliPayListener {
        void onAliPaySuccess(PayResult payResult);

        void onAliPayWait(PayResult payResult);

        void onAliPayCancel(PayResult payResult);

        void onAliPayFailure(PayResult payResult);

        void llPayHideProgress();
    }

    private final Activity mActivity;
    /**
     * Main looper, so results reach the UI thread whichever thread built this object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AliPayUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 签名请求与 SDK 都是同步的，放在子线程里做
     */
    public void pay(final String subject, final String body, final String price,
            final String outTradeNo, final String notifyUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderInfo = getOrderInfo(subject, body, price, outTradeNo, notifyUrl);
                String sign = TESealNetwork.aliPaySign(orderInfo);
                try {
                    // Encoded before being quoted into payInfo; if UTF-8 were unsupported the raw
                    // signature would be sent.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Appends the quoted sign and sign_type fields in the same key="value" form
                // getOrderInfo uses.
                String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                final PayResult payResult = new PayResult(new PayTask(mActivity).pay(payInfo, true));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(payResult);
                    }
                });
            }
        }).start();
    }

    private void onResult(PayResult payResult) {
        // The constructor's activity must implement AliPayListener, or this cast throws
        // ClassCastException.
        AliPayListener listener = (AliPayListener) mActivity;
        listener.llPayHideProgress();
        String resultStatus = payResult.getResultStatus();
        // Literals on the left let a null status, from a null or status-less reply, fall through
        // to onAliPayFailure.
        if ("9000".equals(resultStatus)) {
            listener.onAliPaySuccess(payResult);
        } else if ("8000".equals(resultStatus)) {
            // 支付结果确认中，以服务端异步通知为准
            listener.onAliPayWait(payResult);
        } else if ("6001".equals(resultStatus)) {
            listener.onAliPayCancel(payResult);
        } else {
            listener.onAliPayFailure(payResult);
        }
    }

    private String getOrderInfo(String subject, String body, String price, String outTradeNo,
            String notifyUrl) {
        // Each value is placed as given between double quotes; the last four fields are fixed.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }
}
