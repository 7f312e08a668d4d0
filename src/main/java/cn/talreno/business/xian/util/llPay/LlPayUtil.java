/*
 * Builds the order JSON on the calling thread, shows progress, then signs the order on a worker
 * thread through TESealNetwork.llPaySign. Back on the main thread it hides progress and hands the
 * signed JSON to MobileSecurePayer along with mHandler. The payer's reply message is parsed by
 * onResult into exactly one LlPayListener callback. The Activity passed in is cast to
 * LlPayListener at each use.
 */
package cn.talreno.business.xian.util.llPay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.talreno.network.TESealNetwork;

import com.yintong.pay.utils.MobileSecurePayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付：拼 JSON 订单，由服务端签名后交给连连 SDK，结果在 UI 线程回调给传入的 Activity（须实现 LlPayListener）
 */
public class LlPayUtil {

    /**
     * Message code passed to the payer; handleMessage ignores what and treats every message as a
     * result string.
     */
    private static final int RQF_PAY = 1;
    // 商户编号（代码中没有）
    private static final String OID_PARTNER = "";

    public interface LlPayListener {
        void onLlPaySuccess(String result_pay, String retMsg);

        void onLlPayWait(String result_pay, String retMsg);

        void onLlPayCancel(String retMsg);

        void onLlPayFailure(String retCode, String retMsg);

        void llPayShowProgress();

        void llPayHideProgress();
    }

    private final Activity mActivity;
    /**
     * Uses the main looper, so both the posted payer launch and the payer's result message run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onResult((String) msg.obj);
        }
    };

    public LlPayUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * 订单号、金额（元）、商品名、异步通知地址，用户编号、注册时间（yyyyMMddHHmmss）、邮箱、手机号作为风控参数；
     * 签名请求是同步的，放在子线程里做
     */
    public void constructGesturePayOrder(String userId, String idNo, String acctName,
            String moneyOrder, String noOrder, String nameGoods, String notifyUrl,
            EnumModify flagModify, String registerTime, String email, String mobile) {
        final JSONObject order = new JSONObject();
        try {
            JSONObject riskItem = new JSONObject();
            riskItem.put("user_info_mercht_userno", userId);
            riskItem.put("user_info_dt_register", registerTime);
            riskItem.put("user_info_mail", email);
            riskItem.put("user_info_bind_phone", mobile);

            order.put("oid_partner", OID_PARTNER);
            order.put("busi_partner", "101001"); // 虚拟商品销售
            order.put("no_order", noOrder);
            // The order time is the moment of construction, written as 14 digits in
            // yyyyMMddHHmmss.
            order.put("dt_order", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
            order.put("name_goods", nameGoods);
            order.put("money_order", moneyOrder);
            order.put("notify_url", notifyUrl);
            order.put("user_id", userId);
            order.put("id_no", idNo);
            order.put("acct_name", acctName);
            order.put("flag_modify", flagModify.value());
            // risk_item travels as a JSON string inside the order, not as a nested object.
            order.put("risk_item", riskItem.toString());
            order.put("sign_type", "RSA");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((LlPayListener) mActivity).llPayShowProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // llPaySign sees the order before sign exists, and its return value is added
                    // as the last field.
                    order.put("sign", TESealNetwork.llPaySign(order));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((LlPayListener) mActivity).llPayHideProgress();
                        // RQF_PAY and mHandler route the payer's answer back as a message to
                        // handleMessage.
                        new MobileSecurePayer().pay(order.toString(), mHandler, RQF_PAY, mActivity, false);
                    }
                });
            }
        }).start();
    }

    private void onResult(String strRet) {
        LlPayListener listener = (LlPayListener) mActivity;
        JSONObject ret;
        try {
            // Text that is not a JSON object becomes an empty object, so every optString yields an
            // empty string and the result ends in onLlPayFailure with an empty code.
            ret = new JSONObject(strRet);
        } catch (JSONException e) {
            ret = new JSONObject();
        }
        String retCode = ret.optString("ret_code");
        String retMsg = ret.optString("ret_msg");
        String resultPay = ret.optString("result_pay");
        // Both fields must agree: ret_code 0000 with result_pay processing matches neither success
        // nor wait, and falls through to onLlPayFailure with 0000.
        if ("0000".equals(retCode) && "SUCCESS".equalsIgnoreCase(resultPay)) {
            listener.onLlPaySuccess(resultPay, retMsg);
        } else if ("2008".equals(retCode) && "PROCESSING".equalsIgnoreCase(resultPay)) {
            // 支付处理中，以服务端异步通知为准
            listener.onLlPayWait(resultPay, retMsg);
        } else if ("1006".equals(retCode)) {
            // 用户中途取消
            listener.onLlPayCancel(retMsg);
        } else {
            listener.onLlPayFailure(retCode, retMsg);
        }
    }
}
