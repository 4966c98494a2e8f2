package com.jalbenia.guanxinbing.patient.util;

import android.content.Context;
import android.util.Log;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.bean.HttpUrlString;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 全局异常处理: logs an uncaught exception, posts its stack trace to user/submit-error-msg
 * (HttpUrlString.APP_EXCEPTION_INFO, field error_msg) and then hands it to the handler that was the
 * default before, which ends the process as usual.
 */
public class CatchHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CatchHandler";
	/** How long the crashing thread waits for the report to go out. */
	private static final int REPORT_TIMEOUT = 5000;

	private static CatchHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CatchHandler() {
	}

	public static synchronized CatchHandler getInstance() {
		if (instance == null) {
			instance = new CatchHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not make this handler its own predecessor.
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		report(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Posts on a thread of its own (the crash may be on the main thread, where no network call may
	 * run) and waits for it at most REPORT_TIMEOUT ms.
	 */
	private void report(Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		final String msg = trace.toString();
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				post(msg);
			}
		}, "CatchHandler-report");
		sender.start();
		try {
			sender.join(REPORT_TIMEOUT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void post(String msg) {
		HttpURLConnection conn = null;
		try {
			String url = CommonUtil.getAgency().addUrlVersionSessionKey(mContext, HttpUrlString.APP_EXCEPTION_INFO);
			byte[] body = ("error_msg=" + URLEncoder.encode(msg, "UTF-8")).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(REPORT_TIMEOUT);
			conn.setReadTimeout(REPORT_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			Log.d(TAG, "error report sent: " + conn.getResponseCode());
		} catch (Exception e) {
			Log.w(TAG, "error report not sent", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
