package com.jalbenia.android.common.views.gestureimageview;

public class FlingAnimation implements Animation {

    private float velocityX;
    private float velocityY;
    /**
     * Velocity decay applied once per update, whatever the elapsed time. Starting from 1000 px/s,
     * 0.95^n falls to the threshold of 10 after 90 updates.
     */
    private float factor = 0.95f;
    private float threshold = 10;
    private FlingAnimationListener listener;

    public FlingAnimation() {
    }

    @Override
    public boolean update(GestureImageView view, long elapsedTime) {
        // Displacement uses the velocity from before this step's decay. For example, 1000 px/s
        // over 16 ms moves 16 px.
        float dt = elapsedTime / 1000f;
        float dx = velocityX * dt;
        float dy = velocityY * dt;

        // Either axis above the threshold keeps the fling going. A fling along one axis, with the
        // other velocity under 10, decays along that axis.
        velocityX *= factor;
        velocityY *= factor;

        // still moving while either velocity exceeds the threshold
        boolean active = Math.abs(velocityX) > threshold
                || Math.abs(velocityY) > threshold;

        // Without a listener nothing moves, but the result still reports whether the fling is
        // active. onComplete follows the final onMove.
        if (listener != null) {
            listener.onMove(dx, dy);
            if (!active) {
                listener.onComplete();
            }
        }
        return active;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
