// Stand-in for xUtils' com.lidroid.xutils.exception.HttpException, written from this app's callers:
// what RequestCallBack.onFailure receives (an HTTP status of 300 or more, or the I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /** An HTTP error answer: its status code and reason phrase. */
    public HttpException(int statusCode, String reasonPhrase) {
        super(statusCode + " " + reasonPhrase);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
