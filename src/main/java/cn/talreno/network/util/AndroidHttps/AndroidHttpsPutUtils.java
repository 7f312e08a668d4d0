/*
 * Sends a PUT through HttpsPut whose body is the JSON object's text, wrapped in a UTF-8
 * StringEntity; the base run method posts the reply to the handler.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsPut;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AndroidHttpsPutUtils extends BaseExecHttpsUtils{
	private JSONObject mJson;
	
	public AndroidHttpsPutUtils(Handler handler, String path, JSONObject json){
		super(handler, path, null);
		mJson = json;
	}

	@Override
	public String execHttps() throws UnsupportedEncodingException {
		// A null mJson throws here; run catches it and reports code 101.
		return new HttpsPut().sendHttps(mPath, new StringEntity(mJson.toString(), "UTF-8"));
	}

}
