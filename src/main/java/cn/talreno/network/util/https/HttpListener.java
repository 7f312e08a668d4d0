package cn.talreno.network.util.https;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Builds the request object for one HTTP method and sets its headers; each subclass supplies both
 * for a single verb.
 */
public interface HttpListener {

	/**
	 * 初始化头信息
	 * @param httpRequest
	 * @param stringEntity 
	 */
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity);
	
	/**
	 * 返回请求
	 * @param path
	 * @param stringEntity 字符实体
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException;
}
