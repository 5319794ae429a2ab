// Stand-in for the image cropper library (not served): shows the picture fitted to the view with a
// crop window over it. One finger drags the window; at its bottom right corner it resizes it, unless the aspect
// ratio is fixed. f(degrees) rotates the picture; getCroppedImage() returns the pixels in the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    public static final float CORNER = 48;

    public Bitmap bitmap;
    public RectF imageRect = new RectF();
    public RectF window = new RectF();
    public int ratioWidth = 1, ratioHeight = 1;
    public boolean fixedRatio;
    public boolean resizing;
    public float lastX, lastY;
    public Paint paint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        if (fixedRatio) {
            resetWindow();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
        resetWindow();
    }

    /** Rotates the picture clockwise by the given degrees. */
    public void f(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetWindow();
    }

    public Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((window.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((window.top - imageRect.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(window.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(window.height() * scale));
        // Unlike the library's overlay, which also draws corner handles and guidelines, this stub
        // draws only the dimmed surround and a white frame.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        resetWindow();
    }

    /** Fits the picture in the view and puts the window over all of it (or the largest of the ratio). */
    public void resetWindow() {
        if (bitmap == null) {
            return;
        }
        float width = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float height = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float scale = Math.min(width / bitmap.getWidth(), height / bitmap.getHeight());
        float left = (width - bitmap.getWidth() * scale) / 2;
        float top = (height - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        window.set(imageRect);
        if (fixedRatio) {
            float w = Math.min(imageRect.width(), imageRect.height() * ratioWidth / ratioHeight);
            float h = w * ratioHeight / ratioWidth;
            window.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, paint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(window, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In this stub only the bottom right corner resizes the window, within CORNER
                // pixels of it, and never while the ratio is fixed. The library also resizes from
                // the other corners and the edges, keeping the ratio when it is fixed.
                resizing = !fixedRatio && Math.hypot(x - window.right, y - window.bottom) <= CORNER;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    window.right = Math.max(window.left + CORNER, Math.min(imageRect.right, window.right + x - lastX));
                    window.bottom = Math.max(window.top + CORNER, Math.min(imageRect.bottom, window.bottom + y - lastY));
                } else {
                    float dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, x - lastX));
                    float dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, y - lastY));
                    window.offset(dx, dy);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
