// Stand-in for xUtils' com.lidroid.xutils.HttpUtils: a small working replacement written from this
// app's callers. send() runs the request off the main thread (see http.HttpHandler) and calls back
// on the main thread. GET sends no body (the callers put their parameters into the URL); POST sends
// RequestParams.getEntity() with its Content-Type. Responses are not cached, so the cache-expiry
// settings the callers make (all 0, "no caching") have nothing to change. getHttpClient() hands out
// one Apache client that follows the JVM's proxy system properties. That client speaks plain http
// only: httpclient's SSL socket factory cannot load beside the android.jar's own
// org.apache.http.conn.ssl classes, which come first at run time.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    /** One request at a time, in the order sent, so answers come back in that order. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final int timeout;
    private HttpClient httpClient;

    public HttpUtils() {
        this(15 * 1000);
    }

    /** connTimeout: the connect and read timeout in milliseconds. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url,
                method == HttpMethod.POST && params != null ? params.getEntity() : null, timeout, callBack);
        handler.deliverStart();
        handler.setFuture(EXECUTOR.submit(handler));
        return handler;
    }

    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            httpClient = HttpClientBuilder.create().useSystemProperties().setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout)
                            .setSocketTimeout(timeout).build())
                    .build();
        }
        return httpClient;
    }
}
