/*
 * Each touch goes through onTouchEvent, which on a new press stops any running animation and
 * reports where the image was touched, then feeds the pinch detector and, unless a pinch is under
 * way, the drag and fling detector. Pinches go to zoom, and drags and fling frames go to
 * setPosition; both paths end in redraw, which turns scale and the centre (x, y) into the image
 * matrix. reset recomputes the fitted scale and recentres whenever the image or the view bounds
 * change. Animations run as the animator Runnable posted on the view's own queue every FRAME_TIME
 * until they report they are done.
 */
package com.jalbenia.android.common.views.gestureimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image the user drags (a fling keeps it moving, see {@link FlingAnimation})
 * and pinch-zooms. The image starts fitted and centred; it can be zoomed up to four times that
 * size and never moves away from an edge of the view while it is wider (or taller) than the view.
 * Position is the image centre in view pixels.
 */
public class GestureImageView extends ImageView {

    /** Time between two animation frames, in milliseconds. */
    private static final long FRAME_TIME = 16;
    private static final float MAX_ZOOM = 4f;

    /**
     * minScale is the fitted scale and maxScale is MAX_ZOOM times it; all three stay 1 until reset
     * sees a drawable and a laid-out view.
     */
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 1f;
    /**
     * Image centre in view pixels; stays 0 until reset runs with a real size.
     */
    private float x;
    private float y;

    private GestureImageViewListener gestureImageViewListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private FlingAnimation flingAnimation;

    /**
     * The running animation, or null for none; lastFrameTime lets each frame pass the elapsed
     * milliseconds to update.
     */
    private Animation animation;
    private long lastFrameTime;
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            boolean running = animation.update(GestureImageView.this, now - lastFrameTime);
            lastFrameTime = now;
            // The field is checked again so that an animationStop made during update ends the loop
            // instead of posting another frame.
            if (running && animation != null) {
                postDelayed(this, FRAME_TIME);
            } else {
                animation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type is needed for the matrix set in redraw to be used at all.
        setScaleType(ScaleType.MATRIX);
        flingAnimation = new FlingAnimation();
        flingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float moveX, float moveY) {
                // Fling steps are added to the current centre and then clamped by setPosition, so
                // a fling stops moving at an edge.
                setPosition(x + moveX, y + moveY);
                redraw();
            }

            @Override
            public void onComplete() {
            }
        });
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The detector's factor is relative to the previous pinch event, so it is
                        // multiplied onto the current scale.
                        zoom(scale * detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true from onDown is what makes the detector go on to report
                        // scrolls and flings for this gesture.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
                        // distanceX/Y are the previous point minus the new one, so they are
                        // subtracted to make the image follow the finger.
                        setPosition(x - distanceX, y - distanceY);
                        redraw();
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
                        flingAnimation.setVelocityX(velocityX);
                        flingAnimation.setVelocityY(velocityY);
                        animationStart(flingAnimation);
                        return true;
                    }
                });
        // At construction the view has no size yet, so this usually returns early; the fit happens
        // in onLayout.
        reset();
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        this.gestureImageViewListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of bounds refits, so a plain re-layout keeps the user's zoom and position.
        if (changed) {
            reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted frame so that no animation step runs after the view has left the
        // window.
        animationStop();
        super.onDetachedFromWindow();
    }

    /** Fits the image in the view and centres it. */
    private void reset() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so maxScale
        // = 2.16.
        minScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        maxScale = minScale * MAX_ZOOM;
        scale = minScale;
        x = getWidth() / 2f;
        y = getHeight() / 2f;
        redraw();
    }

    public float getScale() {
        return scale;
    }

    public float getImageX() {
        return x;
    }

    public float getImageY() {
        return y;
    }

    private int getScaledWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : Math.round(drawable.getIntrinsicWidth() * scale);
    }

    private int getScaledHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : Math.round(drawable.getIntrinsicHeight() * scale);
    }

    /**
     * Moves the image centre to (x, y), kept so that an image wider (taller) than the view covers
     * it and a narrower (shorter) one stays centred. Call {@link #redraw()} to show it.
     */
    public void setPosition(float x, float y) {
        this.x = bound(x, getScaledWidth(), getWidth());
        this.y = bound(y, getScaledHeight(), getHeight());
        if (gestureImageViewListener != null) {
            gestureImageViewListener.onPosition(this.x, this.y);
        }
    }

    private static float bound(float centre, int imageSize, int viewSize) {
        // Example: a view 1080 wide and an image 2160 wide give half = 1080, so the centre is held
        // in [0, 1080] and both image edges stay at or beyond the view edges.
        if (imageSize <= viewSize) {
            return viewSize / 2f;
        }
        float half = imageSize / 2f;
        return Math.max(viewSize - half, Math.min(half, centre));
    }

    /** Zooms to newScale (kept between fitted and four times that) around the focus point. */
    private void zoom(float newScale, float focusX, float focusY) {
        // The clamp comes first, so ratio is 1 at a limit and the image does not drift while the
        // user keeps pinching.
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        float ratio = newScale / scale;
        scale = newScale;
        // The point under the focus stays put: scale 1 to 2 with focus 100 and x 300 gives a new
        // centre of 100 + 200 * 2 = 500, before bounding.
        setPosition(focusX + (x - focusX) * ratio, focusY + (y - focusY) * ratio);
        if (gestureImageViewListener != null) {
            // Reports the zoom as a fraction from 0 (fitted) to 1 (MAX_ZOOM times fitted).
            gestureImageViewListener.onScale(maxScale > minScale
                    ? (scale - minScale) / (maxScale - minScale) : 0);
        }
        redraw();
    }

    /** Shows the image at the current scale and position. */
    public void redraw() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The order matters: move the image centre to the origin, scale about it, then place it at
        // (x, y).
        matrix.setTranslate(-drawable.getIntrinsicWidth() / 2f, -drawable.getIntrinsicHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);
        setImageMatrix(matrix);
    }

    /** Runs the animation one frame at a time until its update returns false. */
    public void animationStart(Animation animation) {
        // Stopping first leaves only one animator frame pending and replaces any fling that is
        // still running.
        animationStop();
        this.animation = animation;
        lastFrameTime = SystemClock.uptimeMillis();
        postDelayed(animator, FRAME_TIME);
    }

    public void animationStop() {
        animation = null;
        removeCallbacks(animator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            animationStop();
            if (gestureImageViewListener != null) {
                // the touch point as a percentage of the image's width and height
                gestureImageViewListener.onTouch(
                        (event.getX() - (x - getScaledWidth() / 2f)) * 100 / getScaledWidth(),
                        (event.getY() - (y - getScaledHeight() / 2f)) * 100 / getScaledHeight());
            }
        }
        scaleDetector.onTouchEvent(event);
        // The pinch takes priority; while it is in progress the gesture detector gets no events,
        // so the image is not also dragged.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so that this view receives the rest of every gesture once it has an image.
        return true;
    }
}
