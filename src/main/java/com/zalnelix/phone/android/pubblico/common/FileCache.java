/*
 * Keeps bitmaps as PNG files, one per key, in a directory named by the constructor's name under
 * the cache root. get decodes a stored file back into a Bitmap, and put overwrites it.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnelix.phone.android.pubblico.util.IOUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：one PNG file per name under GlobalContext.getCacheRootPath() + dir name.
 */
public class FileCache {

	private final String name;

	public FileCache(String name) {
		this.name = name;
	}

	/**
	 * The directory is created on first use, so get and put also work on a fresh cache root.
	 */
	private File file(String key) {
		File dir = new File(GlobalContext.getCacheRootPath(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, key);
	}

	/**
	 * The picture stored under key, or null.
	 */
	public Bitmap get(String key) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getPath());
	}

	public void put(String key, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			// PNG is lossless, so the quality value 100 has no effect here. A file that cannot be
			// opened is only logged.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Logger.e("FileCache put " + key + " : " + e.getMessage());
		} finally {
			IOUtil.closeSilently(out);
		}
	}
}
