package com.jalbenia.android.common.views.gestureimageview;

/**
 * Driven one frame at a time. Returning false means the caller should stop calling update.
 */
public interface Animation {
    /**
     * @param view
     * @param elapsedTime in milliseconds
     * @return boolean: if true, animation is not completed yet
     */
    boolean update(GestureImageView view, long elapsedTime);
}
