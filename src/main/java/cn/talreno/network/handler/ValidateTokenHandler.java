/*
 * Checks the current token by sending an empty string map to the validation endpoint through an
 * HttpRunnable with kind code 102.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：验证token
 */

public class ValidateTokenHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public ValidateTokenHandler(TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlValidateToken;
        // The map stays empty; nothing is added before it is handed to HttpRunnable.
        Map<String,String> entityMap = new HashMap<>();
        mRunnable = new HttpRunnable(this, url,entityMap, 102);
        this.postDelayed(mRunnable, 100);
    }
}
