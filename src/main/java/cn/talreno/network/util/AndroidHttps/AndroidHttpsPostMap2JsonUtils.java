package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPostJson;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the parameter map to the path as one JSON object ({key: value, ...}).
 */
public class AndroidHttpsPostMap2JsonUtils extends BaseExecHttpsUtils {

	public AndroidHttpsPostMap2JsonUtils(Handler handler, String path, Map<String, String> params) {
		super(handler, path, params);
	}

	@Override
	public String execHttps() {
		// new JSONObject(map) gives one flat object, e.g. {a=1, b=2} gives {"a":"1","b":"2"};
		// values stay strings.
		return new HttpsPostJson().sendHttps(mPath, new JSONObject(mParams));
	}

}
