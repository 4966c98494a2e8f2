// Stand-in for xUtils' com.lidroid.xutils.http.ResponseInfo, written from this app's callers: the
// response body as text and the HTTP status.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
