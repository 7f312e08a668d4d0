/*
 * Asks the server to email a signed document's result, using urlSendEmail. One constructor also
 * sends a pay-method code and the other sends only the document id. Both schedule an HttpRunnable
 * on this handler when they are constructed.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 点击签署以后：
 * 发送结果到邮箱
 */
public class SendSignOkEmail extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * These are boxed Integer constants, so == against another Integer compares identity. Unbox
     * them or use equals when matching codes.
     */
    public static final Integer ERR_CODE_ORDER_NO_EXIST = 10001;
    public static final Integer ERR_CODE_ORDER_NO_LEFT = 10002;

    public SendSignOkEmail(int docID, EnumPayMethod enumPayMethod,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSendEmail;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("docId", docID);
        // value() is called on enumPayMethod, so it must not be null.
        params.put("payMethod", enumPayMethod.value());

        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }

    /**
     * Without a pay method, the "payMethod" key is left out of the request entirely.
     */
    public SendSignOkEmail(int docID, TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSendEmail;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("docId", docID);

        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
