/*
 * Tracks one gesture at a time in its fields. A second finger records the finger spacing and the
 * view's scale as a baseline, and moves with two or more fingers scale the view by the spacing
 * ratio. Single-finger moves shift the view by the screen-space step since the last event.
 */
package com.norronix.traditionalphotosuit.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public float lastX, lastY;
    public float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Example: starting at scale 1 with fingers 200 px apart, spreading them to
                    // 300 px gives 1.5; both axes get the same factor.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    // Raw screen coordinates are used because getX is relative to the view, which
                    // itself moves with each step.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // Updated after every action, including down, so the first move's step counts from where
        // the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the whole gesture, so the view keeps receiving its later events.
        return true;
    }

    public static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
