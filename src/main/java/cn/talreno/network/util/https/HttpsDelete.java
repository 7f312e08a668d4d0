/*
 * Issues an HTTP DELETE through BaseHttps. getHttpRequest builds a bodiless HttpDelete, and
 * initHeader adds a JSON Content-Type after the inherited headers. sendHttps logs the URL, passes
 * a null entity to the base sendHttps, then logs and returns the response.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http delete
 */
public class HttpsDelete extends BaseHttps {
	
	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException{

		// The entity argument is ignored, so a DELETE built here never carries a body.
		HttpDelete httpDelete = new HttpDelete(path);
		
		return httpDelete;
	}
	
	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity){
		
		super.initHeader(httpRequest, stringEntity);
		
		httpRequest.addHeader("Content-Type", "application/json;charset=utf-8");
	}
	
	public String sendHttps(String url){
		
		MyLog1.i(TAG, "发送 https delete请求:" + url);
		if(OutPutLog){
			MyLog1.write("发送 https delete请求:" + url);
		}
		
		String response = super.sendHttps(url, null);
		
		// Line breaks are removed only for this logcat line, and only when StringUtils.isEmpty
		// reports a non-empty response; the file log keeps the raw text.
		MyLog1.i(TAG, "返回 https delete应答:" + url +"   "
				+ ( (!StringUtils.isEmpty(response)) ? response.replace("\r\n", "") : response) );
		
		if(OutPutLog){
			MyLog1.write("返回 https delete应答:" + url + "   " + response);
		}
		
		return response;
	}
}
