/*
 * Posts a JSONObject as the request body. sendHttps turns the JSON into a UTF-8 StringEntity and
 * passes it to the base sendHttps. getHttpRequest places that entity on an HttpPost, and
 * initHeader adds a JSON Content-Type. Requests and responses are logged around the call.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Http Post Json
 */
public class HttpsPostJson extends BaseHttps {
	
	public HttpsPostJson(){}
	
	
	/**
	 * Stores the timeout in the inherited mTimeout field; the no-argument constructor leaves that
	 * field as BaseHttps sets it.
	 */
	public HttpsPostJson(int timeOut){
		this.mTimeout = timeOut;
	}
	
	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException{

		HttpPost httpPost = new HttpPost(path);
		
		httpPost.setEntity(stringEntity);
		
		return httpPost;
	}
	
	
	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity){
		
		super.initHeader(httpRequest, stringEntity);
		
		httpRequest.addHeader("Content-Type", "application/json;charset=utf-8");
	}
	
	
	/**
	 * 使用json
	 * @param httpUrl
	 * @param json
	 * @return
	 */
	public String sendHttps(String httpUrl, JSONObject json){
		
		// json must not be null: toString runs here for logging before anything is sent, so a null
		// json throws NullPointerException.
		MyLog1.i(TAG, "发送 https post json 请求:" + httpUrl + "   " + json.toString());
		
		if(OutPutLog){
			MyLog1.write("发送 https post json 请求:" + httpUrl + "   " + json.toString());
		}
		
		
		//发送
		String response = "";
		try {
			// If the UTF-8 StringEntity cannot be built, the stack trace is printed and response
			// stays the empty string, which is then logged and returned.
			response = super.sendHttps(httpUrl, new StringEntity(json.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		MyLog1.i(TAG, "返回 https post json 应答:" + httpUrl +"   "
				+ ( (!StringUtils.isEmpty(response)) ? response.replace("\r\n", "") : response) );
		
		if(OutPutLog){
			MyLog1.write("返回 https post json 应答:" + httpUrl + "   " + response);
		}
		
		return response;
	}
}
