/*
 * Sends a map of parameters as a URL-encoded form POST. sendHttps copies each entry into a
 * NameValuePair list, logs the map, wraps the list in a UTF-8 UrlEncodedFormEntity and passes it
 * to the base sendHttps. getHttpRequest attaches that entity to an HttpPost. initHeader adds
 * nothing beyond the inherited headers.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送post https
 * 
 * 目标
 * 	封装https
 * 
 *
 */
public class HttpsPostMap extends BaseHttps{

	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity)
			throws UnsupportedEncodingException {

		HttpPost httpPost = new HttpPost(path);
		
		httpPost.setEntity(stringEntity);
		
		return httpPost;
	}

	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity) {

		// Unlike the JSON and DELETE subclasses, no Content-Type header is added here.
		super.initHeader(httpRequest, stringEntity);
	}
	
	
	/**
	 * 
	 * @param httpUrl
	 * @param params
	 * @return
	 */
	public String sendHttps(String httpUrl, Map<String, String> params){
		
		// A null or empty map leaves this list empty, and the POST is still sent with an empty
		// form body.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		if (null != params && !params.isEmpty()){
		    for (Map.Entry<String, String> entry : params.entrySet()) {
			    try {
			    	list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			    	
			    } catch (Exception e) {
			    	// An entry that fails to convert is logged with its exception and skipped, and
			    	// the loop goes on.
			    	MyLog1.e(HttpsPostMap.class.getSimpleName(), e.toString(), e);
			    }
		    }
		}
		
		MyLog1.i(TAG, "发送 https post map请求:" + httpUrl + "   " + MapToString(params));
		if(OutPutLog){
			MyLog1.write("发送 https post map请求:" + httpUrl + "   " + MapToString(params));
		}
		
		//发送
		String response = "";
		try {
			// The pairs are encoded as UTF-8 in the map's iteration order, so {a=1, b=x y} is sent
			// as a=1&b=x+y. If the encoding fails, response stays the empty string.
			response = super.sendHttps(httpUrl, new UrlEncodedFormEntity(list, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// CRLF pairs are removed for logcat only when the response is non-empty.
		MyLog1.i(TAG, "返回 https post map应答:" + httpUrl +"   "
				+ ( (!StringUtils.isEmpty(response)) ? response.replace("\r\n", "") : response) );
		
		if(OutPutLog){
			MyLog1.write("返回 https post map应答:" + httpUrl + "   " + response);
		}
		
		return response;
	}
}
