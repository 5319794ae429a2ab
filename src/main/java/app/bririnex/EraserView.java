/*
 * Shows an image being edited and turns touches into edits on a working copy, workBitmap, drawn
 * over originalBitmap. onTouch maps each touch from screen to bitmap coordinates through the zoom
 * and the clip bounds saved by the last onDraw. Depending on the mode flags, it then draws a
 * stroke path into workBitmap, picks a color at the cursor and makes every pixel near it
 * transparent, or pans and pinch-zooms the view. setMode configures erasePaint either to clear
 * pixels or to paint the original back, and onTouch reapplies it on every event. After each
 * committed edit an UndoSaveTask stores a PNG snapshot of workBitmap as Base64 text.
 */
package app.bririnex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ImageEraser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {
    public ImageEraser activity;
    public Paint strokePaint;
    /**
     * workBitmap is the edited image and the target of eraseCanvas; currentBitmap is what
     * resetWorkBitmap copies into a fresh workBitmap; originalBitmap stays the untouched input,
     * drawn underneath and used as the restore shader.
     */
    public Bitmap workBitmap, originalBitmap, currentBitmap;
    public Paint bitmapPaint, resultPaint, erasePaint;
    public ScaleGestureDetector scaleDetector;
    public boolean freehandMode, bririNexMode;
    public Canvas eraseCanvas;
    /**
     * Visible region of the canvas in bitmap coordinates, captured in onDraw after the zoom and
     * pan transforms; onTouch adds its left and top to map touches and declines touches while it
     * is still null.
     */
    public Rect clipBounds;
    public Path strokePath;
    public int lastX, lastY;
    public float lastTouchX, lastTouchY;
    /**
     * touchX/touchY is the finger position and cursorX/cursorY the point actually edited, offsetY
     * above it; viewWidth/viewHeight are refreshed on each draw for the pan limits.
     */
    public int blurRadius = 15, viewHeight, viewWidth, bitmapHeight, bitmapWidth, cursorX, cursorY = 100, touchX = 100, touchY = 200;

    /**
     * Inclusive color window around the last picked pixel, each bound being the channel value plus
     * or minus threshold; bounds may pass 0 or 255, which matches the same pixels as the clipped
     * range.
     */
    public int redMin;
    public int redMax;
    public int blueMin;
    public int blueMax;
    public int greenMin;
    public int greenMax;
    public Paint cursorFillPaint, cursorRingPaint, crossPaint;

    /**
     * Stroke width in bitmap pixels, derived as baseStrokeSize divided by zoomScale so the brush
     * keeps its size on screen.
     */
    public int strokeWidth = 30;
    public float circleRadius = 5.0f;
    /**
     * Distance in bitmap pixels from finger to cursor, recomputed as baseOffsetY divided by
     * zoomScale.
     */
    public int offsetY = 100;
    public int threshold = 20;
    /**
     * Translation applied after scaling in onDraw, in bitmap units, held within the limits set in
     * onTouch.
     */
    public float panX = 0;
    public float panY = 0;
    public boolean panZoomMode;
    /**
     * Pinch zoom factor, kept within 1..5 by EraserZoomListener.
     */
    public float zoomScale = 1;
    public int baseOffsetY = 100;
    public int baseStrokeSize = 30;
    /**
     * Holds Base64 PNG snapshots of workBitmap, appended from a background task after each
     * committed edit; a failed encode appends null. undoList is the same list, which undo reads;
     * savedStates is the redo stack.
     */
    public ArrayList<String> bririNex_undo = new ArrayList<>();
    public ArrayList<String> undoList = bririNex_undo;
    public ArrayList<String> savedStates = new ArrayList<>();
    /**
     * Last value given to setMode: 0 erases, 1 restores from originalBitmap, 2 only hides the
     * original.
     */
    public int mode;
    /**
     * Pixel buffer reused by getBitmap and rewritten on each call.
     */
    public int[] pixels;
    public boolean repairMode;

    /**
     * Builds the paints and a first workBitmap copy of bitmap, then records that starting state as
     * the first undo snapshot. context must be an ImageEraser, since the cast throws otherwise.
     */
    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        cursorX = 100;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        this.bririNexMode = false;
        this.freehandMode = false;
        strokePaint = new Paint();
        strokePath = new Path();
        erasePaint = new Paint();
        resultPaint = new Paint();
        bitmapPaint = new Paint();

        originalBitmap = bitmap;
        currentBitmap = bitmap;
        eraseCanvas = new Canvas();

        activity = (ImageEraser) context;

        // Forces software rendering for this view, the path on which mask filters such as the blur
        // set in setMode are drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // initErasePaint runs before resetWorkBitmap because resetWorkBitmap draws currentBitmap
        // through erasePaint; at this point that paint has no transfer mode, so the copy is plain.
        initErasePaint();
        resetWorkBitmap();

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAntiAlias(true);

        scaleDetector = new ScaleGestureDetector(context, new EraserZoomListener());

        new UndoSaveTask().execute();

        cursorFillPaint = new Paint();
        cursorFillPaint.setAntiAlias(true);
        cursorFillPaint.setColor(Color.RED);
        cursorFillPaint.setStrokeWidth(5);
        cursorFillPaint.setStyle(Paint.Style.FILL);
        cursorFillPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorFillPaint.setStrokeCap(Paint.Cap.ROUND);

        cursorRingPaint = new Paint();
        cursorRingPaint.setColor(Color.BLUE);
        cursorRingPaint.setAntiAlias(true);
        cursorRingPaint.setStrokeWidth(5);
        cursorRingPaint.setStyle(Paint.Style.STROKE);
        cursorRingPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorRingPaint.setStrokeCap(Paint.Cap.ROUND);

        crossPaint = new Paint();
        crossPaint.setColor(Color.RED);
        crossPaint.setAntiAlias(true);
        crossPaint.setStrokeWidth(2);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeJoin(Paint.Join.ROUND);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);

        invalidate();
    }

    /**
     * Divides baseOffsetY by zoomScale so the cursor stays the same distance above the finger on
     * screen; with base 100 and zoom 2, offsetY is 50 and touchY 300 puts cursorY at 250.
     */
    public void updateCursorOffset() {
        offsetY = baseOffsetY;
        offsetY = (int) (offsetY / zoomScale);
        cursorY = touchY - offsetY;
        this.invalidate();
    }

    /**
     * In freehand mode the smoothness control is shown and the method returns early; every other
     * shown state hides it at the end.
     */
    public void setButtonsVisible(boolean visible) {
        if (visible) {
            if (bririNexMode) {
                this.activity.thresholdLayout.setVisibility(View.VISIBLE);
                this.activity.brushOffsetLayout.setVisibility(View.VISIBLE);
            } else if (freehandMode) {
                this.activity.thresholdLayout.setVisibility(View.INVISIBLE);
                this.activity.brushOffsetLayout.setVisibility(View.VISIBLE);
                this.activity.smoothnessLayout.setVisibility(View.VISIBLE);
                return;
            } else if (this.repairMode) {
                this.activity.thresholdLayout.setVisibility(View.INVISIBLE);
                this.activity.brushOffsetLayout.setVisibility(View.VISIBLE);
            } else {
                // When asked to show with no mode flag set, returns without touching any layout.
                return;
            }
        } else {
            this.activity.thresholdLayout.setVisibility(View.INVISIBLE);
            this.activity.brushOffsetLayout.setVisibility(View.INVISIBLE);
        }
        this.activity.smoothnessLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Whatever branch runs, crossPaint ends transparent because of the last assignment; onTouch
     * sets it red again in the color-pick branch.
     */
    public void setCursorColors(boolean showBrush, boolean showDot) {
        if (showBrush) {
            cursorRingPaint.setColor(Color.BLUE);
            cursorFillPaint.setColor(Color.RED);
        } else {
            cursorRingPaint.setColor(Color.TRANSPARENT);
            if (!showDot) {
                cursorFillPaint.setColor(Color.TRANSPARENT);
            } else {
                cursorFillPaint.setColor(Color.RED);
                crossPaint.setColor(Color.RED);
            }
        }
        crossPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }


    /**
     * Turns a Base64 PNG snapshot back into a bitmap; any exception, or bytes BitmapFactory cannot
     * decode, yields null.
     */
    public Bitmap decodeBase64Bitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Replaces workBitmap with a new mutable ARGB_8888 bitmap the size of currentBitmap, points
     * eraseCanvas at it and copies currentBitmap in through erasePaint. Callers must make sure
     * erasePaint has no CLEAR transfer mode, otherwise the copy clears pixels instead of drawing
     * them.
     */
    public void resetWorkBitmap() {
        workBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        eraseCanvas.setBitmap(workBitmap);
        eraseCanvas.drawBitmap(currentBitmap, 0, 0, erasePaint);
        invalidate();
    }

    public void initErasePaint() {
        // Creates a new Paint, so any transfer mode, blur or shader set by setMode is dropped
        // until setMode runs again, as onTouch does on each event. setColor below replaces the
        // alpha set just before it, leaving opaque white.
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setAlpha(0);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setStrokeWidth(strokeWidth);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setAntiAlias(true);
    }

    /**
     * Sets every pixel whose red, green and blue all lie within the inclusive ranges
     * [redMin,redMax], [greenMin,greenMax], [blueMin,blueMax] to newColor, and returns a new
     * bitmap without changing the input. Alpha is not tested, so already transparent pixels can
     * match too.
     */
    public Bitmap replaceColorRange(Bitmap bitmap, int redMin, int redMax, int greenMin, int greenMax, int blueMin, int blueMax, int newColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] colors = new int[(width * height)];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index matching the getPixels stride of width; with width 100, x 3 and
                // y 2 give index 203.
                int index = (y * width) + x;
                if (Color.red(colors[index]) >= redMin && Color.red(colors[index]) <= redMax && Color.green(colors[index]) >= greenMin && Color.green(colors[index]) <= greenMax && Color.blue(colors[index]) >= blueMin && Color.blue(colors[index]) <= blueMax) {
                    colors[index] = newColor;
                }
            }
        }
        // Builds a new immutable bitmap from the changed array, leaving the input untouched.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Encodes a copy of workBitmap to Base64 PNG off the UI thread and appends it to
     * bririNex_undo.
     */
    public class UndoSaveTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        @Override
        public void onPreExecute() {
            // Copies workBitmap on the UI thread before the background step, so later edits to
            // workBitmap cannot change the image being encoded.
            bitmap = getBitmap();
        }

        @Override
        public Void doInBackground(Void... params) {
            String snapshot;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                snapshot = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            } catch (Exception e) {
                e.getMessage();
                snapshot = null;
            }

            // Each task adds exactly one entry, null when encoding failed.
            bririNex_undo.add(snapshot);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            System.out.println("%%%%%% BririNex_undo.size " + bririNex_undo.size());
        }
    }

    /**
     * Copies workBitmap through the pixels buffer into a new bitmap of the same size, also
     * refreshing bitmapWidth and bitmapHeight.
     */
    public Bitmap getBitmap() {
        bitmapWidth = workBitmap.getWidth();
        bitmapHeight = workBitmap.getHeight();
        pixels = new int[(bitmapWidth * bitmapHeight)];
        workBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Rescales brush and touch dot to the zoom: circleRadius is 10 / zoomScale and strokeWidth is
     * baseStrokeSize / zoomScale truncated, so base 30 at zoom 2.5 gives 12; with zoom in 1..5 the
     * width stays between base/5 and base.
     */
    public void updateStrokeWidth() {
        circleRadius = 10.0f / zoomScale;
        strokeWidth = baseStrokeSize;              //default size of Brush
        strokeWidth = (int) (strokeWidth / zoomScale);
        erasePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public int scaledWidth, scaledHeight;

    /**
     * Draws in bitmap coordinates, scaling by zoomScale about the centre of the bitmap and then
     * panning. originalBitmap goes first with bitmapPaint, whose alpha setMode sets to 100 in mode
     * 1 and 0 in modes 0 and 2, and workBitmap on top; the stroke in progress is previewed with
     * erasePaint until onTouch commits it on ACTION_UP.
     */
    @Override
    public void onDraw(Canvas canvas) {
        scaledWidth = workBitmap.getScaledWidth(canvas);
        scaledHeight = workBitmap.getScaledHeight(canvas);
        canvas.scale(zoomScale, zoomScale, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(panX, panY);
        canvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);    //draw the imported image
        canvas.drawBitmap(workBitmap, 0, 0, resultPaint);                       //draw the temp image on a canvas

        // Read after the transforms, so this is the visible area in bitmap coordinates that
        // onTouch uses for mapping.
        clipBounds = canvas.getClipBounds();
        canvas.drawPath(strokePath, erasePaint);      //draw the stroke on a temp image/ canvas

        if (this.bririNexMode) {
            cursorRingPaint.setColor(Color.TRANSPARENT);

            // Color-pick crosshair: four arms from the circle edge to 2 pixels short of the
            // cursor, leaving the picked pixel uncovered, plus a circle of diameter strokeWidth.
            canvas.drawLine(cursorX - (strokeWidth / 2), this.cursorY, cursorX - 2, this.cursorY, this.crossPaint);
            canvas.drawLine(cursorX + 2, this.cursorY, cursorX + (strokeWidth / 2), this.cursorY, this.crossPaint);
            canvas.drawLine(cursorX, this.cursorY - (strokeWidth / 2), cursorX, this.cursorY - 2, this.crossPaint);
            canvas.drawLine(cursorX, this.cursorY + 2, cursorX, this.cursorY + (strokeWidth / 2), this.crossPaint);
            canvas.drawCircle(cursorX, this.cursorY, strokeWidth / 2, this.crossPaint);
        }
        // Dot at the finger position and ring at the offset cursor, both in bitmap coordinates.
        canvas.drawCircle(touchX, touchY, circleRadius, cursorFillPaint);        //drawing moving circle
        canvas.drawCircle(cursorX, cursorY, strokeWidth / 2, cursorRingPaint);  //drawing fixed circle

        // Cached for the pan limits in onTouch.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Every event first reapplies the current mode, since initErasePaint at the end of a stroke
     * drops it, and maps the finger into bitmap coordinates. The flags then pick one branch:
     * freehand or repair draws a stroke, bririNexMode removes a picked color, panZoomMode pans and
     * zooms, and with none set the event is consumed with no change.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Before the first draw there is no mapping from screen to bitmap yet, so the event is
        // declined.
        if (this.clipBounds == null) {
            return false;
        }
        setMode(this.mode);
        // Screen to bitmap: with zoom 2, event x 400 and clip left 50, touchX is 400 / 2 + 50 =
        // 250.
        this.touchX = (int) ((event.getX() / this.zoomScale) + this.clipBounds.left);
        this.touchY = (int) ((event.getY() / this.zoomScale) + this.clipBounds.top);

        this.cursorX = this.touchX;
        // Places the edit point above the finger so the finger does not hide it;
        // updateCursorOffset below recomputes it with the zoom-scaled offset.
        this.cursorY = this.touchY - this.offsetY;

        updateStrokeWidth();
        updateCursorOffset();
        if (!(this.freehandMode || this.repairMode)) {
            if (!this.bririNexMode) {
                if (this.panZoomMode) {
                    scaleDetector.onTouchEvent(event);
                    // Masked action, so pointer down and up of a second finger do not match the
                    // single-finger cases.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    float x;
                    float y;
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                x = event.getX() / zoomScale;
                                y = event.getY() / zoomScale;
                                // Pans only while no pinch is running, but still updates the last
                                // position below so the first move after a pinch does not jump.
                                if (!scaleDetector.isInProgress()) {
                                    panX += x - lastTouchX;
                                    panY += y - lastTouchY;
                                    // Limits pan to half the scaled bitmap toward the left and top
                                    // and half the view toward the right; the downward limit is
                                    // 35% of the view height above zoom 2.2 and 55% otherwise, so
                                    // 350 for a 1000-pixel view at zoom 3.
                                    if (panX <= -scaledWidth * 0.5) {
                                        panX = -scaledWidth * 0.5f;
                                    }
                                    if (panY <= -scaledHeight * 0.5) {
                                        panY = -scaledHeight * 0.5f;
                                    }
                                    if (panX >= viewWidth * 0.5) {
                                        panX = viewWidth * 0.5f;
                                    }
                                    if (panY >= (zoomScale > 2.2 ? viewHeight * 0.35 : viewHeight * 0.55)) {
                                        panY = (float) (zoomScale > 2.2 ? viewHeight * 0.35 : viewHeight * 0.55);
                                    }
                                    invalidate();
                                }
                                lastTouchX = x;
                                lastTouchY = y;
                            }
                        } else {
                            lastTouchY = event.getY();
                            lastTouchX = event.getX();
                            // Last position ends at zero; the next ACTION_DOWN sets it again
                            // before any move uses it.
                            lastTouchX = 0;
                            lastTouchY = 0;
                            invalidate();
                        }
                    } else {
                        x = event.getX() / zoomScale;
                        y = event.getY() / zoomScale;
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                    this.invalidate();
                    return true;
                }
                this.invalidate();
                return true;
            }
            cursorRingPaint.setColor(Color.TRANSPARENT);
            cursorFillPaint.setColor(Color.RED);
            crossPaint.setColor(Color.RED);
            // Controls hide while the finger is down, and the color is taken only on lift.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                this.setButtonsVisible(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.cursorY > workBitmap.getHeight()) {
                    System.out.println("     ");
                }
                try {
                    // getPixel throws for a cursor outside the bitmap, and the catch then only
                    // shows the controls again.
                    int pixel = workBitmap.getPixel(this.cursorX, this.cursorY);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);
                    System.out.println("### r g b " + red + " " + green + " " + blue);
                    // Window of plus or minus threshold per channel: picking (120, 80, 40) with
                    // threshold 20 removes pixels with red 100..140, green 60..100 and blue
                    // 20..60.
                    this.redMin = red - this.threshold;
                    this.redMax = red + this.threshold;
                    this.greenMin = green - this.threshold;
                    this.greenMax = this.threshold + green;
                    this.blueMin = blue - this.threshold;
                    this.blueMax = this.threshold + blue;
                    // A pick reading 0 in all three channels is ignored, which covers pixels
                    // cleared to 0 by earlier edits.
                    if (!(red == 0 && green == 0 && blue == 0)) {
                        // Matching pixels become 0, transparent black, in a new bitmap that
                        // becomes currentBitmap.
                        currentBitmap = replaceColorRange(workBitmap, this.redMin, this.redMax, this.greenMin, this.greenMax, this.blueMin, this.blueMax, 0);
                        // Clears the transfer mode so resetWorkBitmap copies currentBitmap instead
                        // of clearing it, since mode 0 sets CLEAR.
                        erasePaint.setXfermode(null);
                        resetWorkBitmap();
                        resultPaint.setAlpha(255);
                        eraseCanvas.drawBitmap(workBitmap, 0, 0, this.resultPaint);
                        // Undo snapshot of the committed color removal.
                        new UndoSaveTask().execute();
                        this.invalidate();
                    }
                    this.setButtonsVisible(true);
                } catch (Exception e) {
                    this.setButtonsVisible(true);
                }
            }
            this.invalidate();
            return true;
        }
        // Stroke drawing: ring visible, crosshair hidden.
        erasePaint.setStrokeWidth(this.strokeWidth);
        cursorRingPaint.setColor(Color.BLUE);
        cursorFillPaint.setColor(Color.RED);
        crossPaint.setColor(Color.TRANSPARENT);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setButtonsVisible(false);
                strokePath.reset();
                strokePath.moveTo(cursorX, cursorY);
                break;

            case MotionEvent.ACTION_MOVE:
                // Skips moves under 4 pixels on both axes to avoid jitter; lastX and lastY are
                // updated after every handled event anyway, so the gap is measured per event.
                float dx = Math.abs(cursorX - lastX);
                float dy = Math.abs(cursorY - lastY);

                if (dx >= 4 || dy >= 4) {
                    // Smooths with the previous point as control and the midpoint as end: from
                    // last (100, 100) to cursor (110, 104), the segment ends at (105, 102).
                    strokePath.quadTo(lastX, lastY, (cursorX + lastX) / 2, (cursorY + lastY) / 2);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.setButtonsVisible(true);

                strokePath.lineTo(cursorX, cursorY);
                // Commits the stroke into workBitmap with the mode's paint, then resets the paint
                // and the path so the next stroke starts fresh and the preview in onDraw
                // disappears.
                eraseCanvas.drawPath(strokePath, erasePaint);
                initErasePaint();
                strokePath.reset();
                // Undo snapshot of the committed stroke.
                new UndoSaveTask().execute();
                break;

            default:
                // Other actions, such as a second pointer, are declined and leave the path and
                // last point unchanged.
                return false;
        }

        lastX = cursorX;
        lastY = cursorY;

        // Also draws the path with strokePaint, which modes 0 and 1 set to alpha 0.
        eraseCanvas.drawPath(strokePath, strokePaint);

        this.invalidate();
        this.invalidate();
        return true;
    }

    /**
     * Configures the paints for a mode: 0 erases with a blurred CLEAR brush and hides the
     * original, 1 paints originalBitmap back through a bitmap shader over a faint original, and 2
     * only hides the original. Mode 2 and any other value return without invalidating, and other
     * values change nothing but the stored mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode != 0) {
            if (mode == 1) {
                bitmapPaint.setAlpha(100);
                erasePaint.setXfermode(null);
                erasePaint.setMaskFilter(null);
                strokePaint.setAlpha(0);
                erasePaint.setColor(Color.WHITE);
                // The canvas works in bitmap coordinates, so the shader lines up pixel for pixel
                // with workBitmap and a stroke copies the original back wherever it passes.
                erasePaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                if (mode == 2) {
                    bitmapPaint.setAlpha(0);
                }
                return;
            }
        } else {
            bitmapPaint.setAlpha(0);
            erasePaint.setColor(Color.WHITE);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Blur radius shrinks with zoom to keep the soft edge steady on screen: 15 at zoom 1.5
            // gives 10.
            erasePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / this.zoomScale, BlurMaskFilter.Blur.NORMAL));
            strokePaint.setAlpha(0);
            strokePaint.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    private class EraserZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private EraserZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The scale factor multiplies the current zoom, clamped to 1..5; stroke width and
            // offset follow at the next touch through updateStrokeWidth and updateCursorOffset.
            zoomScale = scaleGestureDetector.getScaleFactor() * zoomScale;
            zoomScale = Math.max(1.0f, Math.min(zoomScale, 5.0f));
            invalidate();
            return true;
        }
    }

    /**
     * Sets the base brush size and derives the zoomed width from it.
     */
    public void setPaintStrokeWidth(int size) {
        this.strokeWidth = size;
        this.baseStrokeSize = size;
        updateStrokeWidth();
        erasePaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    /**
     * Rebuilds the blur now; setMode(0) rebuilds it again from blurRadius on each touch.
     */
    public void setSmoothness(int smoothness) {
        this.blurRadius = smoothness;
        erasePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / this.zoomScale, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    /**
     * Takes effect at the next color pick in onTouch.
     */
    public void setThresholdSize(int threshold) {
        this.threshold = threshold;
        invalidate();
    }


}
