/*
 * Writes messages to the Android log under one shared tag, with long-named methods that only
 * forward to their short counterparts. The static debugMode flag gates w, i, v and d output, while
 * both e overloads log whatever its value. Some warning and error paths also print the stack trace
 * of a freshly built Exception, so the calling code shows up in the output.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
	/**
	 * Static and mutable, so setDebugTag changes the tag for every later call from any class.
	 */
	public static String TAG = "掌上药店";

	protected static boolean debugMode = true;

	public static String getDebugTag() {
		return TAG;
	}

	public static void setDebugTag(String tag) {
		TAG = tag;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void warning(String target, final String _text) {
		w(target, _text);
	}

	public static void w(String target, final String _text) {
		if (debugMode) {
			String text = target + " - " + _text;
			Log.w(TAG, text);
			// Built only to print the current call stack; it is never thrown.
			Exception exception = new Exception(text);
			exception.printStackTrace();
		}
	}

	public static void warning(final String _text) {
		w(_text);
	}

	public static void w(final String _text) {
		if (debugMode) {
			Log.w(TAG, _text);
		}
	}

	public static void info(final String _text) {
	}

	public static void i(final String _text) {
		// Null text is skipped here and in v(String) and d, but w and e pass it to Log unchecked.
		if (debugMode && _text != null) {
			Log.i(TAG, _text);
		}
	}

	public static void error(final String _text) {
		e(_text);
	}

	public static void e(final String _text) {
		// Runs even when debugMode is false.
		Log.e(TAG, _text);
		Exception exception = new Exception(_text);
		exception.printStackTrace();
	}

	public static void error(final String _text, Throwable tr) {
		e(_text, tr);
	}

	public static void e(final String _text, Throwable tr) {
		Log.e(TAG, _text, tr);
	}

	public static void verbose(String target, final String text) {
		v(target, text);
	}

	public static void v(String target, final String text) {
		if (debugMode) {
			Log.v(TAG, target + " - " + text);
		}
	}

	public static void verbose(final String _text) {
		v(_text);
	}

	public static void v(final String _text) {
		if (debugMode && _text != null) {
			Log.v(TAG, _text);
		}
	}

	public static void forceExit() {
		System.exit(0);
	}

	public static void d(final String _text) {
		if (debugMode && _text != null) {
			Log.d(TAG, _text);
		}
	}

}
