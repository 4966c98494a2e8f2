/*
 * FlingAnimation calls onMove with each frame's offset, then onComplete once both velocities have
 * fallen to the threshold.
 */
package com.jalbenia.android.common.views.gestureimageview;

public interface FlingAnimationListener {
    void onMove(float moveX, float moveY);

    void onComplete();
}
