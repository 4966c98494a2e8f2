package com.jalbenia.android.common.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存：one key-value store of Serializable objects, kept in memory and written to one file per key
 * under getFilesDir()/cache, so values outlive the process (e.g. "firstStart", "login_model").
 */
public class CacheManager {

	private static final String TAG = "CacheManager";

	private static CacheManager instance;

	private final Context context;
	private final File dir;
	private final Map<String, Object> memory = new HashMap<String, Object>();

	private CacheManager(Context context) {
		this.context = context;
		this.dir = new File(context.getFilesDir(), "cache");
	}

	/**
	 * Safe to call from every screen: the store is made once for the application context and kept.
	 */
	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (instance == null || instance.context != app) {
			instance = new CacheManager(app);
		}
	}

	/**
	 * The store made by init(Context); null before init.
	 */
	public static synchronized CacheManager instance() {
		return instance;
	}

	/**
	 * The value stored under key, or null when there is none.
	 */
	public synchronized Object getObject(String key) {
		if (memory.containsKey(key)) {
			return memory.get(key);
		}
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		Object value = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			value = in.readObject();
			memory.put(key, value);
		} catch (Exception e) {
			// A file that no longer reads back (e.g. its class changed) counts as no value.
			Log.w(TAG, "cannot read cache " + key, e);
		} finally {
			close(in);
		}
		return value;
	}

	public synchronized void putObject(String key, Serializable value) {
		memory.put(key, value);
		dir.mkdirs();
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			out.writeObject(value);
		} catch (IOException e) {
			Log.w(TAG, "cannot write cache " + key, e);
		} finally {
			close(out);
		}
	}

	public synchronized void put(String key, String value) {
		putObject(key, value);
	}

	public synchronized void remove(String key) {
		memory.remove(key);
		fileOf(key).delete();
	}

	private File fileOf(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
