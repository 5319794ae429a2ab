/*
 * Collects touch points into a lasso outline over an image and draws them as a dashed, smoothed
 * path, scaled by pinch zoom. While the outline is open, onTouch appends each touch point. It
 * closes the outline by adding the start point again once a point comes back within 3 pixels of
 * the start after 10 points, or once the finger lifts with more than 12 points. After closing,
 * touches only feed the scale detector. points and sourceImage are static, so every instance
 * shares them and each constructor replaces them.
 */
package app.bririnex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LassoView extends View implements View.OnTouchListener {
    public static List<Point> points;
    public static Bitmap sourceImage;
    public Paint dashPaint = null;
    public boolean finished;
    /**
     * openPath is true while points are still being collected; finished becomes true when the
     * outline closes, and the two always change together.
     */
    public boolean openPath = true;
    public int imageWidth, screenWidth;
    public int imageHeight, screenHeight;
    public ScaleGestureDetector scaleDetector;
    /**
     * Zoom applied in onDraw, kept within 0.1..5.
     */
    public float scale;
    /**
     * First touch point, used to close the outline; endPoint holds the last point drawn or lifted.
     */
    public Point startPoint = null;
    public Point endPoint = null;
    public boolean hasStart = false;

    public LassoView(Context context, Bitmap bitmapOriginal) {
        super(context);
        new Paint();
        this.scale = 1f;
        this.finished = false;
        sourceImage = bitmapOriginal;
        imageWidth = bitmapOriginal.getWidth();
        imageHeight = sourceImage.getHeight();
        System.out.println("img_width" + imageWidth + "img_height" + imageHeight);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        setFocusable(true);
        setFocusableInTouchMode(true);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 pixels on and 20 off, starting 5 pixels into the pattern.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        dashPaint.setStrokeWidth(5);
        dashPaint.setColor(Color.WHITE);
        // Software layer, so the shadow layer set on dashPaint below is drawn along the path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);
        dashPaint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);

        this.setOnTouchListener(this);

        this.points = new ArrayList<Point>();
        hasStart = false;

        this.scaleDetector = new ScaleGestureDetector(context, new LassoZoomListener());
    }

    // Returns true if e lies within 3 pixels of center and at least 10 points have been collected.
    public final boolean isNearStart(Point e, Point center) {
        // The box is strict, so with r 3 only offsets of -2..2 match: center (50, 50) accepts
        // 48..52 on each axis. The test is symmetric, so the order of the two points does not
        // matter.
        int r = 3;
        int x_low = center.x - r, x_high = center.x + r, y_low = center.y - r, y_high = center.y + r;
        if ((x_low < e.x && e.x < x_high && y_low < e.y && e.y < y_high &&
                points.size() >= 10)) return true;
        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scales about the top-left corner; points are drawn in the same scaled space as the
        // image.
        canvas.scale(this.scale, this.scale);

        Point p, next;
        canvas.drawBitmap(this.sourceImage, 0, 0, null);
        Path path = new Path();

        boolean firstPoint = true;
        // After the first point, steps through the rest two at a time, using each pair as the
        // control point and end of one quadratic segment. A single final point with no partner is
        // joined with a straight line.
        for (int i = 0; i < points.size(); i += i == 0 ? 1 : 2) {
            p = points.get(i);
            if (firstPoint) {
                path.moveTo(p.x, p.y);
                firstPoint = false;
            } else {
                // With four points the visits are 0, 1 and 3: move to 0, curve through 1 to 2,
                // then a straight line to 3.
                if (i < points.size() - 1) {
                    next = points.get(i + 1);
                    path.quadTo(p.x, p.y, next.x, next.y);
                } else {
                    // endPoint follows the final unpaired point.
                    endPoint = points.get(i);
                    path.lineTo(p.x, p.y);
                }
            }

        }

        canvas.drawPath(path, dashPaint);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action, down, move and up, adds a point while the outline is open.
        Point e = new Point();
        e.x = (int) event.getX();
        e.y = (int) event.getY();
        // New point
        if (openPath) {
            if (hasStart) {
                // Closes the outline when this point returns near the start after at least 10
                // points.
                if (isNearStart(startPoint, e)) {
                    points.add(startPoint);
                    openPath = false;
                    finished = true;
                } else {
                    // Later points are kept only inside the rectangle [0, imageWidth] by [0,
                    // imageHeight], in view coordinates.
                    if ((e.x >= 0 && e.y >= 0 && e.x <= imageWidth && e.y <= imageHeight)) {
                        points.add(e);
                    }
                }
            } else {
                // The first point is checked only against the right and bottom edges.
                if (e.x <= imageWidth && e.y <= imageHeight) {
                    points.add(e);
                }
            }
            // startPoint is set from the first event even when that point was not added.
            if (!hasStart) {
                startPoint = e;
                hasStart = true;
            }

            Log.e("Hi  ==>", "Size: " + e.x + " " + e.y);
        } else {
            // Once the outline is closed, touches drive only the pinch zoom.
            scaleDetector.onTouchEvent(event);
        }

        // Make sure the view is redrawn.
        this.invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("Action up*******~~~>>>>", "called");

            endPoint = e;
            // Lifting with more than 12 points closes the outline with the start point; a lift
            // near the start would already have closed it above.
            if (openPath && points.size() > 12 && !isNearStart(startPoint, endPoint)) {
                openPath = false;
                finished = true;
                points.add(startPoint);
            }
        }
        return true;

    }

    private class LassoZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // Don't let the object get too small or too large.

            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            invalidate();
            return true;
        }
    }
}
