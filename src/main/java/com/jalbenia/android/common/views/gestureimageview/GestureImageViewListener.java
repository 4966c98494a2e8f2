package com.jalbenia.android.common.views.gestureimageview;

/**
 * Callbacks from a GestureImageView. Relative touch values use a 0 to 100 range, while relative
 * scale uses 0 to 1.
 */
public interface GestureImageViewListener {
    /**
     * Even is called whenever image view is touched
     * 
     * @param relativeX
     *            - in range of (0..100)
     * @param relativeY
     *            - in range of (0..100)
     */
    public void onTouch(float relativeX, float relativeY);

    /**
     * Event is called whenever the position of the image view is changed
     * 
     * @param x
     *            - horizontal position
     * @param y
     *            - vertical position
     */
    public void onPosition(float x, float y);

    /**
     * @param relativeScale
     *            in range of (0..1)
     */
    public void onScale(float relativeScale);

}
