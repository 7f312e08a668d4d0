/*
 * Posts string parameters to the stored path through HttpsPostMap; the map is held in the base
 * class's mParams and read when run calls execHttps.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostMap;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AndroidHttpsPostMapUtils extends BaseExecHttpsUtils {

	public AndroidHttpsPostMapUtils(Handler handler, String path, Map<String, String> params) {

		super(handler, path, params);

	}

	@Override
	public String execHttps() throws UnsupportedEncodingException {
		return new HttpsPostMap().sendHttps(mPath, mParams);
	}

}
