package com.zalnelix.phone.android.pubblico.common;

import android.app.Application;
import android.util.DisplayMetrics;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * The news module's Application: it keeps the application instance and the screen size, which
 * the module's screens read, and sends the module's asynchronous requests. The host app's
 * Application extends it, so that onCreate runs before any screen.
 */
public class YdApp extends Application {

	private static YdApp instance;

	/**
	 * 屏幕宽度、高度 (px)
	 */
	public static int WIDTH;
	public static int HEIGHT;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WIDTH = dm.widthPixels;
		HEIGHT = dm.heightPixels;
	}

	public static YdApp getInstance() {
		return instance;
	}

	/**
	 * 异步get请求，callBack runs on the main thread.
	 */
	public static void httpGetUrl(String url, RequestCallBack<? extends Object> callBack) {
		GlobalContext.getInstance().getHttpProxy()
				.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 异步post请求，callBack runs on the main thread.
	 */
	public static void httpPostUrl(String url, RequestParams params,
			RequestCallBack<? extends Object> callBack) {
		GlobalContext.getInstance().getHttpProxy()
				.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
