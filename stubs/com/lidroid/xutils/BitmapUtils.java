// Stand-in for xUtils' com.lidroid.xutils.BitmapUtils: a small working replacement written from
// this app's callers. display() shows the loading image, reads the image off the main thread
// (http/https URLs through HttpURLConnection, anything else as a local file path), decodes it with
// BitmapFactory and hands it to the callback on the main thread; without a callback the bitmap is
// set on the ImageView (or as the background of another view), and a failure shows the
// load-failed image. Bitmaps are kept in a small in-memory cache and the image data in a disk cache
// under the app's cache directory, each when enabled.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    /** The load each view waits for (main thread only): a late answer for a reused view is dropped. */
    private final Map<View, Object> pending = new WeakHashMap<View, Object>();
    private final Object pauseLock = new Object();
    private boolean paused;

    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.memoryCache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
            BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        final BitmapLoadCallBack<T> cb = callBack != null ? callBack
                : (BitmapLoadCallBack<T>) (BitmapLoadCallBack<?>) new DefaultCallBack();
        pending.remove(container);
        if (TextUtils.isEmpty(uri)) {
            cb.onLoadFailed(container, uri, drawable(loadFailedImage));
            return;
        }
        final String key = memoryKey(uri, config);
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
        if (cached != null) {
            cb.onLoadStarted(container, uri, config);
            cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        setDrawable(container, drawable(loadingImage));
        cb.onLoadStarted(container, uri, config);
        final Object token = new Object();
        pending.put(container, token);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                waitWhilePaused();
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                File cacheFile = diskCacheEnabled ? diskCacheFile(uri) : null;
                byte[] data;
                if (cacheFile != null && cacheFile.exists()) {
                    data = readFile(cacheFile);
                    from = BitmapLoadFrom.DISK_CACHE;
                } else {
                    data = fetch(uri);
                    if (cacheFile != null && data != null) {
                        writeFile(cacheFile, data);
                    }
                }
                final Bitmap bitmap = data != null ? decode(data, config) : null;
                final long total = data != null ? data.length : 0;
                final BitmapLoadFrom loadFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pending.get(container) != token) {
                            return;
                        }
                        pending.remove(container);
                        if (bitmap == null) {
                            cb.onLoadFailed(container, uri, drawable(loadFailedImage));
                            return;
                        }
                        if (memoryCacheEnabled) {
                            memoryCache.put(key, bitmap);
                        }
                        // Progress is reported only once, after all the data has been read, with
                        // current equal to total; xUtils' own BitmapUtils calls onLoading
                        // repeatedly while the download is under way.
                        cb.onLoading(container, uri, config, total, total);
                        cb.onLoadCompleted(container, uri, bitmap, config, loadFrom);
                    }
                });
            }
        });
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        return memoryCache.get(memoryKey(uri, config != null ? config : new BitmapDisplayConfig()));
    }

    public File getBitmapFileFromDiskCache(String uri) {
        File file = diskCacheFile(uri);
        return file.exists() ? file : null;
    }

    public void clearCache() {
        memoryCache.evictAll();
        File[] files = diskCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** A bitmap decoded to a maximum size is kept apart from the full-size one. */
    private static String memoryKey(String uri, BitmapDisplayConfig config) {
        BitmapSize max = config.getBitmapMaxSize();
        if (max == null || config.isShowOriginal()) {
            return uri;
        }
        return uri + "#" + max.getWidth() + "x" + max.getHeight();
    }

    private Drawable drawable(int resId) {
        return resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    private Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (bitmapConfig != null) {
            options.inPreferredConfig = bitmapConfig;
        }
        BitmapSize max = config.getBitmapMaxSize();
        if (max != null && !config.isShowOriginal() && max.getWidth() > 0 && max.getHeight() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= max.getWidth() && bounds.outHeight / (sample * 2) >= max.getHeight()) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** The image data of an http/https URL or a local file path; null when it cannot be read. */
    private static byte[] fetch(String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(new URI(uri).toASCIIString()).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (conn.getResponseCode() >= 300) {
                    return null;
                }
                return readAll(conn.getInputStream());
            } catch (IOException e) {
                return null;
            } catch (URISyntaxException e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        File file = new File(path);
        return file.isFile() ? readFile(file) : null;
    }

    private File diskCacheDir() {
        return new File(context.getCacheDir(), "xBitmapCache");
    }

    private File diskCacheFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(diskCacheDir(), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readFile(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeFile(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Used when display() gets no callback: the bitmap, or the load-failed image, goes on the view. */
    private static class DefaultCallBack extends BitmapLoadCallBack<View> {
        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                BitmapLoadFrom from) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
            setDrawable(container, drawable);
        }
    }
}
