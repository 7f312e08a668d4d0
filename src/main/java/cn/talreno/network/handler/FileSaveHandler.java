/*
 * Submits a file path to urlFileSave as soon as it is constructed, as a string map with the key
 * file. The map goes to an HttpRunnable with request code 7, posted after 100 ms; the public
 * constant RESP_DOWN_URL is the string downUrl.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class FileSaveHandler extends BaseHandler {

    public static final String RESP_DOWN_URL = "downUrl";

    public FileSaveHandler(String filepath, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlFileSave;
        Map<String, String> param = new HashMap<String, String>();
        param.put("file", filepath);
        mRunnable = new HttpRunnable(this, path, param, 7);
        this.postDelayed(mRunnable, 100);
    }


}
