/*
 * Uploads files as a multipart POST. sendHttps adds each text parameter as a UTF-8 string part and
 * each non-empty file path as a file part to one MultipartEntity. It logs the text parameters and
 * hands the entity to the base sendHttps. getHttpRequest attaches that entity to an HttpPost.
 */
package cn.talreno.network.util.https;

import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.StringHelper;
import cn.trinea.android.common.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 上传文件
 *
 */
public class HttpsFileUpload extends BaseHttps{
	
	@Override
	public HttpRequestBase getHttpRequest(String path, HttpEntity stringEntity) throws UnsupportedEncodingException {

		// The entity passed in is the MultipartEntity built by sendHttps below.
		HttpPost httpPost = new HttpPost(path);
		
		httpPost.setEntity(stringEntity);
		
		return httpPost;
	}

	// 不设置头信息, 由 multipart 实体决定 Content-Type
	@Override
	public void initHeader(HttpRequestBase httpRequest, HttpEntity stringEntity) {
	}
	
	/**
	 * 
	 * @param filePathParams key 为file，value为path
	 * @return
	 */
	public String sendHttps(String httpUrl, Map<String, String> params, Map<String, String> filePathParams){
		MultipartEntity mpEntity = new MultipartEntity(); //文件传输  
		
		//text
		if (null != params && !params.isEmpty()){
		    for (Map.Entry<String, String> entry : params.entrySet()) {
			    try {
			    	// If building a string part throws, the stack trace is printed and only that
			    	// entry is skipped; the loop goes on with the rest.
			    	StringBody par = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
			    	mpEntity.addPart(entry.getKey(), par);
			        
			    } catch (Exception e) {  
			    	e.printStackTrace();   
			    }
		    }
		}//for结束

		//文件
		if (null != filePathParams && !filePathParams.isEmpty()){
		    for (Map.Entry<String, String> entry : filePathParams.entrySet()) {
		    	// Entries whose path is empty are dropped without notice. Any other path is
		    	// wrapped as given, and nothing here checks that the file exists.
		    	if (!StringHelper.isEmpty(entry.getValue())){
		    		FileBody file = new FileBody(new File(entry.getValue()));
				    mpEntity.addPart(entry.getKey(), file);
		    	}
		    }
		}//for结束
		
		// Only the text parameters are logged; file keys and paths never appear in the request
		// log.
		MyLog1.i(TAG, "发送 https post 上传文件 请求:" + httpUrl + "   " + MapToString(params));
		if(OutPutLog){
			MyLog1.write("发送 https post 上传文件 请求:" + httpUrl + "   " + MapToString(params));
		}

		//发送
        String response = super.sendHttps(httpUrl, mpEntity);

		// The response reaches the log the same way as in the other request classes: CRLF pairs
		// are removed only when the response is non-empty.
		MyLog1.i(TAG, "返回 https post 上传文件 应答:" + httpUrl +"   "
				+ ( (!StringUtils.isEmpty(response)) ? response.replace("\r\n", "") : response) );
		
		if(OutPutLog){
			MyLog1.write("返回 https post 上传文件 应答:" + httpUrl + "   " + response);
		}
		
		return response;
	}

}
