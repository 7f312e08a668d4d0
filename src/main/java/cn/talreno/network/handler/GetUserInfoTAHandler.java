/*
 * Requests user info from urlGetTaUserInfo for one email as soon as it is constructed.
 * StringHelper strips blanks and line breaks from the email before it is sent, with request code
 * 102 after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class GetUserInfoTAHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public GetUserInfoTAHandler(String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetTaUserInfo;

        Map<String, String> param = new HashMap<String, String>();
        param.put("email", StringHelper.replaceBlankAndBreakLine(email));
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

}
