/*
 * Receives each zoom step's scale and current focus point, then a completion call.
 */
package com.jalbenia.android.common.views.gestureimageview;

public interface ZoomAnimationListener {
    public void onZoom(float scale, float focusCurrentX, float focusCurrentY);
    
    public void onComplete();
}
