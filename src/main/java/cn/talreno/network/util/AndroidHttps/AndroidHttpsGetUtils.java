/*
 * Sends a GET to the stored path through HttpsGet; BaseExecHttpsUtils.run calls execHttps and
 * posts the reply text to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsGet;

import java.io.UnsupportedEncodingException;

public class AndroidHttpsGetUtils extends BaseExecHttpsUtils {

	/**
	 * No parameter map is passed, so mParams stays null.
	 */
	public AndroidHttpsGetUtils(Handler handler, String path) {
		super(handler, path, null);
		mHandler = handler;
		mPath = path;
	}

	@Override
	public String execHttps() throws UnsupportedEncodingException {
		return new HttpsGet().sendHttps(mPath);
	}

}
