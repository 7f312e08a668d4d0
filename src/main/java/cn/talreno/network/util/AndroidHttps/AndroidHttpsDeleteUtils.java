/*
 * Sends a DELETE to the stored path through HttpsDelete; the base run method posts the reply text
 * to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsDelete;

public class AndroidHttpsDeleteUtils extends BaseExecHttpsUtils {

	public AndroidHttpsDeleteUtils(Handler handler, String path) {
		super(handler, path, null);
	}
	@Override
	public String execHttps() {
		return new HttpsDelete().sendHttps(mPath);
	}

}
