/*
 * Issues an HTTP GET through BaseHttps. getHttpRequest builds a bodiless HttpGet, and initHeader
 * adds a text/xml Content-Type on top of the inherited headers. sendHttps logs the URL, calls the
 * base sendHttps with a null entity, then logs and returns the response.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http Get
 */
public class HttpsGet extends BaseHttps {
	
	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException{

		// The entity argument is ignored, because a GET built here has no body.
		HttpGet httpGet = new HttpGet(path);
		
		return httpGet;
	}
	
	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity){
		
		// The inherited headers go on first, and the Content-Type below is added after them.
		super.initHeader(httpRequest, stringEntity);
		
		//修改信息 Content-Type:text/xml
		httpRequest.addHeader("Content-Type", "text/xml");
	}
	
	public String sendHttps(String url){
		
		MyLog1.i(TAG, "发送 https get请求:" + url);
		if(OutPutLog){
			MyLog1.write("发送 https get请求:" + url);
		}
		
		String response = super.sendHttps(url, null);
		
		// CRLF pairs are removed only for this logcat line, and only when the response is
		// non-empty.
		MyLog1.i(TAG, "返回 https get应答:" + url +"   "
				+ ( (!StringUtils.isEmpty(response)) ? response.replace("\r\n", "") : response) );
		
		if(OutPutLog){
			MyLog1.write("返回 https get应答:" + url + "   " + response);
		}
		
		return response;
	}
}
