package com.zalnelix.phone.android.pubblico.common;

import com.zalnelix.phone.android.pubblico.util.IOUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据缓存：one file per key under GlobalContext.getCacheRootPath() + name, the file's
 * modification time being the time given to put.
 */
public class DiskCache {

	private final String name;

	public DiskCache(String name) {
		this.name = name;
	}

	private File dir() {
		File dir = new File(GlobalContext.getCacheRootPath(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private File file(int key) {
		return new File(dir(), String.valueOf(key));
	}

	/**
	 * Whether data is stored for key and is not older than maxAge milliseconds; a maxAge of 0 or
	 * less accepts data of any age.
	 */
	public synchronized boolean isDataAvailable(int key, int maxAge) {
		File f = file(key);
		if (!f.isFile()) {
			return false;
		}
		return maxAge <= 0 || System.currentTimeMillis() - f.lastModified() <= maxAge;
	}

	/**
	 * The data stored for key, or null when there is none or it is older than maxAge (see
	 * isDataAvailable).
	 */
	public synchronized byte[] get(int key, int maxAge) {
		if (!isDataAvailable(key, maxAge)) {
			return null;
		}
		File f = file(key);
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			Logger.e("DiskCache get " + key + " : " + e.getMessage());
			return null;
		} finally {
			IOUtil.closeSilently(in);
		}
	}

	/**
	 * Stores data for key, stamped with time. Null data stores nothing.
	 */
	public synchronized void put(int key, byte[] data, long time) {
		if (data == null) {
			return;
		}
		File f = file(key);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			out.write(data);
		} catch (IOException e) {
			Logger.e("DiskCache put " + key + " : " + e.getMessage());
			return;
		} finally {
			IOUtil.closeSilently(out);
		}
		f.setLastModified(time);
	}

	/**
	 * Every put is written through to its file, so nothing is pending.
	 */
	public void flush() {
	}

	/**
	 * The cache holds no open files between calls, so there is nothing to release.
	 */
	public void close() {
	}
}
