/*
 * Shared runner for the request classes: each subclass overrides execHttps to perform one request,
 * and run, as a Runnable on a worker thread, calls it and reports the reply text to the Handler.
 * The constructor stores the handler, path and params that subclasses read.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.talreno.network.NetApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import junit.framework.Assert;

public class BaseExecHttpsUtils implements Runnable, ExecHttps {
	protected String TAG = getClass().getSimpleName();
	protected Handler mHandler;
	protected String mPath;
	protected Map<String, String> mParams;

	public BaseExecHttpsUtils(Handler handler, String path, Map<String, String> params) {
		mHandler = handler;
		mParams = params;
		if ((path.startsWith("http://") || path.startsWith("https://"))) {
			mPath = path;
		} else {
			// Relative paths are resolved against the configured host, then rejected by the assertion
			mPath = "http://" + NetApplication.getInstance().getHostIp() + ":"
					+ NetApplication.getInstance().getHostPort() + path;
			Assert.assertTrue(false);
		}
	}

	@Override
	public String execHttps() throws UnsupportedEncodingException {
		// Subclasses must override this; if one does not, run catches this exception and reports
		// code 101.
		throw new RuntimeException("不能执行基类的execHttps");
	}

	@Override
	public void run() {
		String result = "";
		// Any failure, including the base class exception, leaves result as the empty string.
		try {
			result = execHttps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			Message msg = new Message();
			// Code 1 means a non-empty reply and 101 means an empty or failed one; for example, a
			// thrown IOException leaves result "" and yields 101.
			if (result == null || result.isEmpty()) {
				msg.what = 101;
			} else {
				msg.what = 1;
			}
			Bundle data = new Bundle();
			// The handler reads the reply under the key "result", which is the empty string on
			// failure.
			data.putString("result", result);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}
}
