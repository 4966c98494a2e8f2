/*
 * Receives one horizontal and one vertical movement per call, with no completion callback.
 */
package com.jalbenia.android.common.views.gestureimageview;

public interface MoveAnimationListener {
    public void onMove(float moveX, float moveY);
}
