// Stand-in for the sticker library's view (not served): draws its stickers, lets a touch pick and
// drag one, and runs the events of the icons at the selected sticker's corners. A locked view shows no
// frame and no icons and takes no touches (as for the saved picture); constrained keeps a dragged
// sticker's centre on the view.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    public boolean locked;
    public boolean constrained;
    public List<DrawableSticker> stickers = new ArrayList<>();
    public List<BitmapStickerIcon> icons = new ArrayList<>();
    public DrawableSticker current;
    public BitmapStickerIcon currentIcon;
    public Matrix downMatrix = new Matrix();
    public float downX, downY, downDistance;
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker at half the view's size, centred (position 1), and selects it. */
    public void addStickerImmediately(DrawableSticker sticker, int position) {
        // This stub ignores position and always centres the sticker at half the view's size,
        // whereas the library places it according to the position flags.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            float[] p = current.corners();
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, framePaint);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        // Only one-finger events are handled here, so the library's two-finger pinch to zoom and
        // rotate has no counterpart in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                if (current != null) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.contains(event.getX(), event.getY())) {
                            currentIcon = icon;
                        }
                    }
                }
                if (currentIcon == null) {
                    current = null;
                    for (DrawableSticker sticker : stickers) {
                        if (sticker.contains(event.getX(), event.getY())) {
                            current = sticker;
                        }
                    }
                }
                if (current == null) {
                    invalidate();
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                float[] center = current.center();
                downDistance = (float) Math.hypot(downX - center[0], downY - center[1]);
                downMatrix.set(current.matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon == null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        float[] moved = current.center();
                        current.matrix.postTranslate(Math.max(0, Math.min(getWidth(), moved[0])) - moved[0],
                                Math.max(0, Math.min(getHeight(), moved[1])) - moved[1]);
                    }
                }
                break;
        }
        if (currentIcon != null) {
            currentIcon.iconEvent.onEvent(this, event);
        }
        invalidate();
        return true;
    }

    public void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
    }

    public void flipCurrentSticker() {
        current.matrix.preScale(-1, 1, current.getWidth() / 2f, current.getHeight() / 2f);
    }

    /**
     * This stub only scales, by the ratio of the finger's distance from the centre now to its
     * distance at the down event, whereas the library's zoom icon also rotates the sticker.
     */
    public void zoomCurrentSticker(MotionEvent event) {
        float[] center = current.center();
        float scale = (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]) / downDistance;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, center[0], center[1]);
    }
}
