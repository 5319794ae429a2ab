// Stand-in for the sticker library (not served): an icon at one corner of the selected sticker
// (0 left top, 1 right top, 2 left bottom, 3 right bottom); iconEvent is what a touch on it does.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class BitmapStickerIcon {
    /** What a touch on an icon does; it receives each event of that touch. */
    public interface Event {
        void onEvent(StickerView view, MotionEvent event);
    }

    public static final float RADIUS = 30;

    public Drawable drawable;
    public int corner;
    public Event iconEvent;
    public float x, y;

    public BitmapStickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public void draw(Canvas canvas, float[] corners) {
        x = corners[corner * 2];
        y = corners[corner * 2 + 1];
        drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        drawable.draw(canvas);
    }

    public boolean contains(float touchX, float touchY) {
        return Math.hypot(touchX - x, touchY - y) <= RADIUS;
    }
}
