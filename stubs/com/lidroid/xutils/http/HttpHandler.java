// Stand-in for xUtils' com.lidroid.xutils.http.HttpHandler, written from this app's callers: one
// request sent by the stand-in HttpUtils, run on a background thread with HttpURLConnection (which
// follows the JVM's http.proxyHost/http.proxyPort), its callbacks posted to the Android main thread.
// cancel() stops the callbacks that have not been delivered yet.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

/**
 * Reads the whole response body as UTF-8 text and hands it to the callback cast to T, on the main
 * thread. This differs from xUtils' own handler, which reports progress through the callback's
 * onLoading and calls onCancelled after a cancel. Here no progress is ever reported, and a cancel
 * simply drops any callbacks not yet delivered without telling the callback anything.
 */
public class HttpHandler<T> implements Runnable {

    private final HttpMethod method;
    private final String url;
    private final HttpEntity entity;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile Future<?> future;

    /** Called by HttpUtils.send; entity is the request body, null for none. */
    public HttpHandler(HttpMethod method, String url, HttpEntity entity, int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.entity = entity;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    /** Called by HttpUtils.send once the request is queued. */
    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (entity != null) {
                conn.setDoOutput(true);
                if (entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                long length = entity.getContentLength();
                if (length >= 0) {
                    conn.setFixedLengthStreamingMode(length);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            final int status = conn.getResponseCode();
            if (status >= 300) {
                String reason = conn.getResponseMessage();
                deliverFailure(new HttpException(status, reason), reason);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(body.toByteArray(), StandardCharsets.UTF_8), status);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        callBack.onSuccess(info);
                    }
                }
            });
        } catch (IOException e) {
            deliverFailure(new HttpException(e), e.getMessage());
        } catch (URISyntaxException e) {
            deliverFailure(new HttpException(e), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Posts onStart to the main thread; called by HttpUtils.send before the request is queued. */
    public void deliverStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onStart();
                }
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }
}
