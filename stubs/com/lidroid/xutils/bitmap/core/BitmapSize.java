// Stand-in for xUtils' com.lidroid.xutils.bitmap.core.BitmapSize, written from this app's callers:
// the largest width and height a bitmap is decoded at (see BitmapDisplayConfig.setBitmapMaxSize).
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
