/*
 * Issues an HTTP PUT with a caller-supplied entity. getHttpRequest attaches the entity to an
 * HttpPut, and initHeader adds a JSON Content-Type after the inherited headers. sendHttps
 * overrides the base method to log the request body and the response around the call to super.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Http put请求
 */
public class HttpsPut extends BaseHttps {
	
	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException{

		HttpPut httpPut = new HttpPut(path);
		
		// The entity is attached as given; a caller that passes null sends a PUT with no body.
		httpPut.setEntity(stringEntity);
		
		return httpPut;
	}
	
	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity){
		
		super.initHeader(httpRequest, stringEntity);
		
		httpRequest.addHeader("Content-Type", "application/json;charset=utf-8");
	}
	
	/**
	 * This override keeps the base signature, so callers holding a BaseHttps reference also get
	 * this logging.
	 */
	@Override
	public String sendHttps(String url, HttpEntity entity) {
		
		// getMsgString renders the entity for the log; with OutPutLog set, it runs a second time
		// for the file log.
		MyLog1.i(TAG, "发送 https put请求:" + url + "   " + getMsgString(entity));
		
		if(OutPutLog){
			MyLog1.write("发送 https put请求:" + url + "   " + getMsgString(entity));
		}
		
		// The call goes explicitly to super, so this override does not call itself again.
		String str = super.sendHttps(url, entity);
		
		MyLog1.i(TAG, "返回 https put应答:" + url +"   "
				+ ( (!StringUtils.isEmpty(str)) ? str.replace("\r\n", "") : str) );
		
		if(OutPutLog){
			MyLog1.write("返回 https put应答:" + url + "   " + str);
		}
		
		return str;
	}
}
