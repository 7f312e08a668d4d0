/*
 * Posts a JSONObject body to the stored path through HttpsPostJson with a per-request timeout; the
 * base run method delivers the reply to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostJson;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class AndroidHttpsPostJsonObjectUtils extends BaseExecHttpsUtils{
	private JSONObject mJson;
	/**
	 * Starts at 60 * 1000 = 60000, but the only constructor always overwrites it with timeOut.
	 */
	private int mTimeout = 60 * 1000;
	
	public AndroidHttpsPostJsonObjectUtils(Handler handler, String path, JSONObject jsonObject, int timeOut) {
		super(handler, path, null);
		mJson = jsonObject;
		mTimeout = timeOut;	
	}

	@Override
	public String execHttps() throws UnsupportedEncodingException {
		return new HttpsPostJson(mTimeout).sendHttps(mPath, mJson);
	}

}
