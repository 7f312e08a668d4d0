/*
 * Sends a URL-encoded form as an HTTP POST and returns the response body as text, carrying one
 * session cookie from each response into later requests. A caller sets the form pairs, calls
 * InitHttpUrl to build the post, then setHttpEntity to attach the form, then PostandResponse to
 * run it on a client from HttpConnectionManager. The cookie lives in a static field, so every
 * instance in the process shares it: a cookie stored from one instance's response is sent by the
 * next post that any instance builds.
 */
package cn.talreno.business.xian.util.jun_yu.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * Http连接管理类
 */
public class HttpConnection {

    /**
     * Holds only the name=value part of a Set-Cookie header, without its attributes; it is read
     * when a post is built, not when it is sent.
     */
    private static String SESSIONID = null; //会话Cookie，后续请求会带上

    private List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>(); //htt请求数据集
    private HttpPost mHttpPost = null; //http请求post对象

    /**
     * Keeps the caller's list rather than copying it, so later changes to that list show up in the
     * body; a null list makes setHttpEntity return false.
     */
    public void setNameValuePairs(List<NameValuePair> nameValuePairs) { //生产对应http请求的数据集
        mNameValuePairs = nameValuePairs;
    }

    public void InitHttpUrl(String url) { //初始化post方式请求
        mHttpPost = new HttpPost(url);
        if (SESSIONID != null) {
            mHttpPost.addHeader("Cookie", SESSIONID);
        }
    }

    /**
     * Must run after InitHttpUrl, since it writes into the current post object; returns false and
     * attaches no body when the list is null or empty or the encoding fails.
     */
    public boolean setHttpEntity() { //生产Post请求
        boolean ret = false;
        if (mNameValuePairs != null && mNameValuePairs.size() > 0) {
            HttpEntity mHttpRequestEntity;
            try {
                mHttpRequestEntity = new UrlEncodedFormEntity(mNameValuePairs, "UTF-8");
                mHttpPost.setEntity(mHttpRequestEntity);
                ret = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns the joined body lines on status 200, an empty string on any other status, and null
     * when sending or reading throws.
     */
    public String PostandResponse() { //http请求通信
        String ret = "";
        InputStream mInputStream = null;
        try {

            HttpClient mHttpClient = HttpConnectionManager.getHttpClient();
            HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
            if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header[] headers = mHttpResponse.getHeaders("set-cookie");
                // Each Set-Cookie header overwrites the previous one, so only the last header's
                // pair is kept; e.g. "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc".
                for (int i = 0; i < headers.length; i++) {
                    String mCookie = headers[i].getValue();
                    int end = mCookie.indexOf(";");
                    SESSIONID = end >= 0 ? mCookie.substring(0, end) : mCookie;
                }
                HttpEntity mHttpResponseEntity = mHttpResponse.getEntity();
                mInputStream = mHttpResponseEntity.getContent();

                // Decodes with the platform default charset, and readLine drops line breaks, so a
                // body of "a\nb" comes back as "ab".
                BufferedReader bufferreader1 = new BufferedReader(new InputStreamReader(mInputStream));
                String line = null;
                while ((line = bufferreader1.readLine()) != null) {
                    ret += line;
                }
            } else if (mHttpResponse.getEntity() != null) {
                // The body is not read here; its stream is opened only so the finally block closes
                // it.
                mInputStream = mHttpResponse.getEntity().getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
