package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request built by the subclass and returns the response body; a failure is returned
 * as an error JSON from MakeJSONError instead.
 */
public abstract class BaseHttps implements HttpListener {
	protected static String TAG = "BaseHttps";
	/** Also write requests and replies to the log file (MyLog1.write). */
	protected static boolean OutPutLog = false;
	/** Connect and read timeout in ms. */
	protected int mTimeout = 60 * 1000;

	/**
	 * Error reply in the server's format, e.g. {"errCode":-1,"msg":"网络连接超时","errShow":true};
	 * errShow tells whether msg may be shown to the user.
	 */
	public static String MakeJSONError(boolean errShow, String msg) {
		// A null msg, as e.getMessage() can give, leaves msg out of the object; errCode and
		// errShow are always present.
		JSONObject json = new JSONObject();
		try {
			json.put("errCode", -1);
			json.put("msg", msg);
			json.put("errShow", errShow);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity) {
		// No base headers; each subclass adds the Content-Type it needs.
	}

	public String sendHttps(String url, HttpEntity entity) {
		try {
			HttpRequestBase request = getHttpRequest(url, entity);
			initHeader(request, entity);
			// A new client for every call, so no connection or cookie is reused between requests.
			DefaultHttpClient client = new DefaultHttpClient();
			// Both timeouts use mTimeout: up to a minute to connect, then up to a minute of
			// silence while reading.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), mTimeout);
			HttpConnectionParams.setSoTimeout(client.getParams(), mTimeout);
			HttpResponse response = client.execute(request);
			// The body is returned whatever the HTTP status, so an error page reaches BaseHandler
			// as text.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (UnknownHostException e) {
			return MakeJSONError(true, "无法连接到服务器");
		} catch (HttpHostConnectException e) {
			return MakeJSONError(true, "服务器连接失败");
		} catch (ConnectTimeoutException e) {
			return MakeJSONError(true, "网络连接超时");
		} catch (SocketTimeoutException e) {
			return MakeJSONError(true, "等待应答信息超时");
		} catch (Exception e) {
			MyLog1.e(TAG, "https请求失败:" + url, e);
			return MakeJSONError(false, e.getMessage());
		}
	}

	protected String MapToString(Map<String, String> params) {
		// Gives the map's toString, e.g. {a=1}, or "null" for a null map.
		return String.valueOf(params);
	}

	/**
	 * The entity's content as text ("" for none); used only for logging.
	 */
	protected String getMsgString(HttpEntity entity) {
		try {
			// A read error gives "" instead of an exception, so logging never stops a request.
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
