/*
 * Builds one pooled connection manager and one set of request parameters when the class loads, and
 * hands out HTTP clients that use them. The static block sets pool limits, timeouts, HTTP/1.1 with
 * UTF-8 content, and registers plain http on port 80 and https on port 443 before creating a
 * thread-safe connection manager. Each getHttpClient call makes a new client object, but all of
 * them draw connections from this one pool and share the same parameter object.
 */
package cn.talreno.business.xian.util.jun_yu.util.http;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnectionManager {
    /**
     * Assigned at the end of the static block; if anything before it throws, the exception is only
     * printed and this stays null.
     */
    private static ClientConnectionManager connectionManager;
    private static HttpParams httpParams;


    /**连接池的并发连接总数*/
    public static final int    MAX_TOTAL_CONNECTIONS = 800;
    /**路由最大连接数*/
    public static final int    MAX_ROUTE_CONNECTIONS = 400;
    /**连接超时时间*/
    public static final int    CONNECT_TIMEOUT       = 15 * 1000;
    /**读取超时时间*/
    public static final int    READ_TIMEOUT          = 60 * 1000;
    /**从连接池中取连接的等待超时时间*/
    public static final int    WAIT_TIMEOUT          = 60 * 1000;

    static {
        try {
            //httparams对象
            httpParams = new BasicHttpParams();
            // With 800 connections in total and 400 per route, two hosts can each reach the full
            // per-route limit at the same time.
            ConnManagerParams.setMaxTotalConnections(httpParams, MAX_TOTAL_CONNECTIONS);
            ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);
            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
            //连接超时时间
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            // A socket read that gets no data for 60 seconds fails the request with a timeout.
            HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams,"UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            //使用默认的证书校验
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            // Hostnames in https certificates are checked with the library's browser-compatible
            // verifier.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));

            connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取使用共享连接池的客户端
     */
    public static HttpClient getHttpClient() {
        // Clients are cheap to create because they reuse the pooled manager; shutting down one
        // client's connection manager would close the pool for every client, since they all share
        // it.
        return new DefaultHttpClient(connectionManager, httpParams);
    }

}
