// Stand-in for xUtils' com.lidroid.xutils.http.callback.RequestCallBack, written from this app's
// callers. The stand-in HttpUtils calls these on the Android main thread: onStart when the request
// is sent, then onSuccess (status below 300) or onFailure (other status, or an I/O error).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
