// Stand-in for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadFrom, written from this app's
// callers: where the stand-in BitmapUtils got a bitmap from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
