/*
 * Exercises ImageEraser and its EraserView on pictures written to disk through TestSupport. start
 * launches the screen with a category number, draws the view once into a 320 by 320 canvas and
 * waits for the first undo snapshot. The tests then dispatch touches and read workBitmap pixels to
 * check erasing, undo and redo, repair, auto-erase, the pan limit, the slider settings, saving and
 * the exit dialog.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.norronix.traditionalphotosuit.Activity.ImageEraser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.bririnex.EraserView;

@RunWith(RobolectricTestRunner.class)
public class ImageEraserTest {
    ImageEraser start(int category) throws Exception {
        // Left half red, right half blue; the screen scales it to 320 x 320.
        return start(category, TestSupport.halves(Color.RED, Color.BLUE));
    }

    ImageEraser start(int category, Bitmap picture) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("erase_image_Uri", TestSupport.png("person.png", picture).getPath())
                .putExtra("eraser_cat_no", category);
        ImageEraser activity = Robolectric.buildActivity(ImageEraser.class, intent).setup().get();
        EraserView view = activity.eraserView;
        // The first draw sets the view up; its first undo entry arrives asynchronously, so every
        // later undo count starts from 1.
        view.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        waitFor(() -> view.undoList.size() == 1);
        return activity;
    }

    /** A stroke along y = 100 (the cursor sits offsetY = 100 above the finger). */
    static void stroke(EraserView view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        // Moves every 10 pixels from fromX to toX inclusive: 40 to 120 gives nine moves, so the
        // stroke covers x = 80.
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    static int alpha(EraserView view, int x, int y) {
        return Color.alpha(view.workBitmap.getPixel(x, y));
    }

    @Test
    public void erasesUndoesRedoesAndReturnsTheErasedPicture() throws Exception {
        // The LegacyMediaStore from TestSupport records each insert in media.inserted, so the test
        // can see which path was registered.
        TestSupport.LegacyMediaStore media = TestSupport.legacyMediaStore();
        ImageEraser activity = start(1);
        EraserView view = activity.eraserView;
        activity.findViewById(R.id.ll_eraser).performClick();
        stroke(view, 40, 120);
        // The stroke left (80, 100) mostly transparent; (80, 250), far below it, keeps full alpha.
        assertTrue(alpha(view, 80, 100) < 128);
        assertEquals(255, alpha(view, 80, 250));
        // The stroke's snapshot is added asynchronously, hence the wait for a second undo entry.
        waitFor(() -> view.undoList.size() == 2);

        // Undo brings full alpha back at (80, 100); redo erases it again.
        activity.findViewById(R.id.ll_undo).performClick();
        assertEquals(255, alpha(view, 80, 100));
        activity.findViewById(R.id.ll_redo).performClick();
        assertTrue(alpha(view, 80, 100) < 128);

        activity.findViewById(R.id.done_eraser).performClick();
        TestSupport.idleFor(600);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("out_put_eraser");
        assertTrue(path.endsWith("Temp/temp_101.png"));
        // The saved path is registered with the media store under the _data column.
        assertEquals(path, media.inserted.get(0).getAsString("_data"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertTrue(Color.alpha(saved.getPixel(80, 100)) < 128);
        // (250, 250) lies in the untouched right half and keeps its blue.
        assertEquals(Color.BLUE, saved.getPixel(250, 250));
    }

    @Test
    public void aPictureThatCannotBeWrittenSaysSoAndTheScreenStays() throws Exception {
        TestSupport.LegacyMediaStore media = TestSupport.legacyMediaStore();
        ImageEraser activity = start(1);
        TestSupport.blockAppFolder();
        activity.findViewById(R.id.done_eraser).performClick();
        TestSupport.idleFor(600);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the screen open and inserts nothing into the media store.
        assertFalse(activity.isFinishing());
        assertTrue(media.inserted.isEmpty());
    }

    @Test
    public void panningLeftStopsAtHalfTheImageWidth() throws Exception {
        // 50 x 100 is scaled to 175 x 350, to fit the 320 x 350 left free on the screen.
        EraserView view = start(1, TestSupport.solid(50, 100, Color.RED)).eraserView;
        // Dragging from x = 300 to x = 0 would move the image by -300, but the pan stops at half
        // the 175-wide image: -175 / 2 = -87.5.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200, 0));
        assertEquals(-87.5f, view.panX, 0.01);
    }

    @Test
    public void repairPaintsTheOriginalBackAndAutoEraseClearsTheTappedColourOnly() throws Exception {
        ImageEraser activity = start(2);
        EraserView view = activity.eraserView;
        activity.findViewById(R.id.ll_eraser).performClick();
        stroke(view, 40, 120);
        activity.findViewById(R.id.ll_repair).performClick();
        // Repair along the same line brings back the exact original red, not just full alpha.
        stroke(view, 40, 120);
        assertEquals(Color.RED, view.workBitmap.getPixel(80, 100));

        activity.findViewById(R.id.ll_autoeraser).performClick();
        // With the cursor 100 above the finger, a tap at (60, 260) samples (60, 160) in the red
        // half. Red pixels such as (10, 10) and (150, 300) are cleared, while blue at (250, 10)
        // stays.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 260, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 260, 0));
        assertEquals(0, alpha(view, 10, 10));
        assertEquals(0, alpha(view, 150, 300));
        assertEquals(Color.BLUE, view.workBitmap.getPixel(250, 10));
    }

    @Test
    public void slidersSetBrushOffsetThresholdAndSmoothness() throws Exception {
        ImageEraser activity = start(1);
        EraserView view = activity.eraserView;
        ((SeekBar) activity.findViewById(R.id.seek_brush)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.seek_offset)).setProgress(150);
        ((SeekBar) activity.findViewById(R.id.seek_threshold)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.seek_smoothness)).setProgress(20);
        // Progress 50 gives a stroke width of 58 and smoothness 20 a blur radius of 22, so those
        // two sliders do not map one to one; offset and threshold take their values as set.
        assertEquals(58, view.strokeWidth);
        assertEquals(150, view.offsetY);
        assertEquals(40, view.threshold);
        assertEquals(22, view.blurRadius);
    }

    @Test
    public void backAsksFirstAndYesEndsTheScreen() throws Exception {
        ImageEraser activity = start(1);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
        // Leaving the screen does not remove the input picture, still found beside the cache
        // folder.
        assertTrue(new File(activity.getCacheDir().getParentFile(), "person.png").exists());
    }
}
