/*
 * Requests the image of one PDF page as soon as it is constructed. It sends the token and its MD5
 * from NetApplication together with email, docId and pageNum. The page number is passed on as the
 * given string without parsing, in an HttpRunnable with request code 102 posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetPdfPageImageHandler extends BaseHandler {

    private String TAG = this.getClass().getSimpleName();

    public GetPdfPageImageHandler(int docId, String docPageNumber, String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetPdfPage;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", NetApplication.getInstance().getToken());
        param.put("md5", NetApplication.getInstance().getTokenMD5());
        param.put("email", email);
        param.put("docId", docId);
        param.put("pageNum", docPageNumber);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

}
