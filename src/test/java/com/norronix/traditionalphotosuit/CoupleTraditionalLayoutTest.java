/*
 * Drives CoupleTraditionalLayout end to end under Robolectric. A local HTTP server supplies frames
 * and backgrounds, and a fresh activity opens on frame_1 before each test. pick answers the
 * gallery request with a two-colour file. cropAndCut finishes the crop overlay, runs the real
 * CropView on the intent it starts, traces a square lasso and hands the cut-out back through
 * receiveResult. The tests check rotating, dragging, flipping and erasing each person, and
 * choosing a background from the panel or the gallery. They also check that the composite is
 * written to Temp/temp_100.png and passed to EffectsAndStickers, or refused with a toast when the
 * folder is blocked.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.idleFor;
import static com.norronix.traditionalphotosuit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norronix.traditionalphotosuit.Activity.CoupleTraditionalLayout;
import com.norronix.traditionalphotosuit.Activity.CropView;
import com.norronix.traditionalphotosuit.Activity.EffectsAndStickers;
import com.norronix.traditionalphotosuit.Activity.FrameActivity;
import com.norronix.traditionalphotosuit.Activity.ImageEraser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.bririnex.LassoView;

@RunWith(RobolectricTestRunner.class)
public class CoupleTraditionalLayoutTest {
    /**
     * Base address of the frames folder on the server TestSupport.startServer opens; the setup and
     * the frames-panel test build frame URLs from it.
     */
    static final String FRAMES = "http://127.0.0.1:8765/android_stuff/photo_suit/frames/";
    HttpServer server;
    CoupleTraditionalLayout activity;

    @Before
    public void start() throws Exception {
        // Each test gets its own server, stopped again in stop, because the screen fetches its
        // frame and background lists over HTTP.
        server = TestSupport.startServer();
        TestSupport.legacyMediaStore();
        // The position extra carries a full frame URL, not an index; the screen loads that frame
        // into frameImage.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("position", FRAMES + "frame_1.png");
        activity = Robolectric.buildActivity(CoupleTraditionalLayout.class, intent).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw and the
     * test fail.
     */
    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Answers the gallery pick with a picture, left half one colour, right half the other. */
    void pick(int chooser, int left, int right) throws Exception {
        // Clicking the chooser starts a gallery pick for result; answering that same intent with
        // RESULT_OK and a file Uri makes the activity treat it as a user's choice.
        activity.findViewById(chooser).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // Two colours side by side let later checks tell which way the picture was rotated or
        // mirrored.
        File file = TestSupport.png("pick.png", TestSupport.halves(left, right));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Crop overlay done, then the cut-out screen: traces a square outline and returns its result. */
    void cropAndCut(int requestCode) {
        // Rotate, then square, then done; the rotation is what the quarter-turn checks in the
        // callers rely on.
        activity.findViewById(R.id.rotate).performClick();
        activity.findViewById(R.id.square).performClick();
        activity.findViewById(R.id.done_crop).performClick();
        assertEquals(View.GONE, activity.cropLayout.getVisibility());
        // The looper is run for 300 ms before the started cut-out intent is read, so the start has
        // happened by then.
        idleFor(300);
        ShadowActivity.IntentForResult cut = shadowOf(activity).getNextStartedActivityForResult();
        // The request code tells which person the cut-out is for: the callers pass 21 for the boy
        // and 22 for the girl.
        assertEquals(requestCode, cut.requestCode);
        CropView crop = Robolectric.buildActivity(CropView.class, cut.intent).setup().get();
        // Pressing done before any outline exists only raises a toast asking for a closed outline.
        crop.findViewById(R.id.done_cut).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("closed outline"));
        // Square corners, with the first repeated at the end so side 3 runs back to the start.
        int[][] corners = {{60, 60}, {260, 60}, {260, 260}, {60, 260}, {60, 60}};
        for (int side = 0; side < 4; side++) {
            for (int step = 0; step < 4; step++) {
                // Four evenly spaced points per side, the far corner left to the next side: side
                // 0, step 2 gives x = 60 + 200 * 2 / 4 = 160, y = 60. Sixteen moves in all, with
                // no ACTION_DOWN before them.
                float x = corners[side][0] + (corners[side + 1][0] - corners[side][0]) * step / 4f;
                float y = corners[side][1] + (corners[side + 1][1] - corners[side][1]) * step / 4f;
                crop.lassoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // Moves alone do not complete the lasso; only the release does.
        assertFalse(crop.lassoView.isFinished());
        // The release at (60, 70) lies 10 pixels from the start point and is accepted as closing
        // the outline.
        crop.lassoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 70, 0));
        assertTrue(crop.lassoView.isFinished());
        crop.findViewById(R.id.done_cut).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // The result names the saved cut-out file; (20, 20) lies outside the traced square and
        // must be transparent, (160, 160) inside it and opaque.
        Bitmap cutOut = BitmapFactory.decodeFile(result.getStringExtra("out_put"));
        assertEquals(0, Color.alpha(cutOut.getPixel(20, 20)));
        assertEquals(255, Color.alpha(cutOut.getPixel(160, 160)));
        // The cut-out is written back to the same path the crop step handed in as crop_image.
        assertEquals(cut.intent.getStringExtra("crop_image"), result.getStringExtra("out_put"));
        // CropView's own result code and intent are fed back, closing the round trip as the
        // framework would.
        shadowOf(activity).receiveResult(cut.intent, shadowOf(crop).getResultCode(), result);
    }

    @Test
    public void composesTheCoupleOverFrameAndBackgroundAndPassesItOn() throws Exception {
        // Frames come over HTTP, so the test waits until one is shown and the loading animation
        // has gone.
        waitFor(() -> activity.frameImage.getDrawable() != null && activity.loadingAnimation.getVisibility() == View.GONE);

        pick(R.id.boy_imageview, Color.GREEN, Color.YELLOW);
        assertEquals(View.VISIBLE, activity.cropLayout.getVisibility());
        cropAndCut(21);
        Bitmap man = bitmapOf(activity.menImageView);
        // Rotated a quarter turn clockwise, the left (green) half is on top.
        assertEquals(Color.GREEN, man.getPixel(man.getWidth() / 2, man.getHeight() * 3 / 10));
        assertEquals(Color.YELLOW, man.getPixel(man.getWidth() / 2, man.getHeight() * 7 / 10));

        // Down at (10, 10) and a move to (40, 25) drag the man by the difference: 40 - 10 = 30
        // across and 25 - 10 = 15 down, applied as view translation.
        activity.menImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.menImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 25, 0));
        assertEquals(30f, activity.menImageView.getTranslationX(), 0);
        assertEquals(15f, activity.menImageView.getTranslationY(), 0);

        pick(R.id.girl_imageview, Color.MAGENTA, Color.CYAN);
        cropAndCut(22);
        Bitmap woman = bitmapOf(activity.womenImageView);
        // Flipping mirrors the bitmap: column width / 5 in the original matches column width - 1 -
        // width / 5 in the flipped one, on the same row.
        activity.flipGirlButton.performClick();
        Bitmap flipped = bitmapOf(activity.womenImageView);
        int y = woman.getHeight() / 2;
        assertEquals(woman.getPixel(woman.getWidth() / 5, y), flipped.getPixel(woman.getWidth() - 1 - woman.getWidth() / 5, y));
        // A second flip gives back the very same bitmap object, as the identity check shows.
        activity.flipGirlButton.performClick();
        assertTrue(bitmapOf(activity.womenImageView) == woman);

        // The eraser gets the boy's cut-out saved as Temp/temp_101.png, with category 1 and
        // request code 23.
        activity.eraseBoyButton.performClick();
        idleFor(300);
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23, erase.requestCode);
        assertEquals(1, erase.intent.getIntExtra("eraser_cat_no", 0));
        assertTrue(erase.intent.getStringExtra("erase_image_Uri").endsWith("Temp/temp_101.png"));
        // The real ImageEraser runs on that intent and its result goes back to the couple screen;
        // the man's bitmap must then be a new object.
        ImageEraser eraser = Robolectric.buildActivity(ImageEraser.class, erase.intent).setup().get();
        eraser.findViewById(R.id.done_eraser).performClick();
        idleFor(600);
        shadowOf(activity).receiveResult(erase.intent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        assertNotSame(man, bitmapOf(activity.menImageView));

        activity.findViewById(R.id.ll_bg).performClick();
        // backgroundLayout is a static field, so it is read through the class rather than the
        // instance.
        assertEquals(View.VISIBLE, CoupleTraditionalLayout.backgroundLayout.getVisibility());
        final ViewPager pager = activity.viewPager;
        // The pager's first page is a RecyclerView, and the served background list gives it two
        // items.
        waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 2);
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        // Choosing an item hides the panel at once; the picture arrives later, hence the wait on
        // bgImageView.
        assertEquals(View.GONE, CoupleTraditionalLayout.backgroundLayout.getVisibility());
        waitFor(() -> activity.bgImageView.getDrawable() != null);

        // Done writes the composite and starts the next screen; 600 ms of looper time lets both
        // finish before the intent is read.
        activity.findViewById(R.id.done).performClick();
        idleFor(600);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsAndStickers.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("image_Uri");
        // The composite goes to Temp/temp_100.png, a different file from the eraser's
        // temp_101.png.
        assertTrue(path.endsWith("Temp/temp_100.png"));
        Bitmap composite = BitmapFactory.decodeFile(path);
        // The composite is captured at the root layout's width.
        assertEquals(activity.rootLayout.getWidth(), composite.getWidth());
        assertEquals(0xFFD4AF37, composite.getPixel(2, composite.getHeight() / 2));
        assertEquals(0xFF795548, composite.getPixel(composite.getWidth() / 2, composite.getHeight() / 3));
        // counts[0] tallies pure green pixels, the man's top half, and counts[1] pure magenta, the
        // woman's; more than 100 of each shows both people were drawn in.
        int[] counts = new int[2];
        for (int x = 0; x < composite.getWidth(); x++) {
            for (int row = 0; row < composite.getHeight(); row++) {
                int pixel = composite.getPixel(x, row);
                counts[0] += pixel == Color.GREEN ? 1 : 0;
                counts[1] += pixel == Color.MAGENTA ? 1 : 0;
            }
        }
        assertTrue(counts[0] > 100 && counts[1] > 100);
    }

    @Test
    public void aBackgroundFromTheGalleryIsCroppedIntoTheComposite() throws Exception {
        // The gallery button sits in the background panel; picking from it closes the panel and
        // opens the crop overlay with the second header shown.
        activity.findViewById(R.id.ll_bg).performClick();
        pick(R.id.gallery, Color.GREEN, Color.YELLOW);
        assertEquals(View.GONE, CoupleTraditionalLayout.backgroundLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.cropLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.headerLayout2.getVisibility());
        assertEquals(View.INVISIBLE, activity.headerLayout.getVisibility());
        idleFor(300);
        // rotate2 and done_crop2 are the background-mode controls in headerLayout2, used while
        // headerLayout is hidden.
        activity.findViewById(R.id.rotate2).performClick();
        activity.findViewById(R.id.done_crop2).performClick();
        assertEquals(View.GONE, activity.cropLayout.getVisibility());
        Bitmap background = bitmapOf(activity.bgImageView);
        // A tall 480:800 crop; rotated a quarter turn clockwise, the left (green) half is on top.
        assertEquals(480f / 800, (float) background.getWidth() / background.getHeight(), 0.02);
        assertEquals(Color.GREEN, background.getPixel(background.getWidth() / 2, background.getHeight() * 3 / 10));
        assertEquals(Color.YELLOW, background.getPixel(background.getWidth() / 2, background.getHeight() * 7 / 10));

        activity.findViewById(R.id.done).performClick();
        idleFor(600);
        Bitmap composite = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("image_Uri"));
        // In the composite the background's green top shows a third of the way down the middle and
        // its yellow bottom two thirds down, so the rotation carries through.
        assertEquals(Color.GREEN, composite.getPixel(composite.getWidth() / 2, composite.getHeight() / 3));
        assertEquals(Color.YELLOW, composite.getPixel(composite.getWidth() / 2, composite.getHeight() * 2 / 3));
    }

    @Test
    public void aCompositeThatCannotBeWrittenSaysSoAndIsNotPassedOn() throws Exception {
        // With the folder blocked the save fails: a toast, no next screen, and the progress dialog
        // must not be left showing.
        TestSupport.blockAppFolder();
        activity.findViewById(R.id.done).performClick();
        idleFor(600);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.pdBar.isShowing());
    }

    @Test
    public void framesPanelListsTheFramesAndATapShowsIt() throws Exception {
        // frameList is static and shared with FrameActivity, so it is cleared and refilled to make
        // the panel list exactly these two frames.
        FrameActivity.frameList.clear();
        FrameActivity.frameList.add(FRAMES + "frame_1.png");
        FrameActivity.frameList.add(FRAMES + "frame_2.png");
        activity.findViewById(R.id.ll_frames).performClick();
        idleFor(100);
        assertEquals(2, activity.frameRecycler.getChildCount());
        // Tapping the second item loads frame_2; the wait ends when its top-left pixel has the
        // colour that frame is expected to have.
        activity.frameRecycler.getChildAt(1).performClick();
        waitFor(() -> activity.frameImage.getDrawable() instanceof BitmapDrawable
                && bitmapOf(activity.frameImage).getPixel(0, 0) == 0xFFB71C1C);
    }

    @Test
    public void refusesATinyPictureAndBackClosesTheCropThenAsks() throws Exception {
        // A 10 by 10 picture is refused with a toast and the crop overlay never opens.
        activity.findViewById(R.id.boy_imageview).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File tiny = TestSupport.png("tiny.png", TestSupport.solid(10, 10, Color.RED));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tiny)));
        assertEquals("Incompatible image,Please select another image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.cropLayout.getVisibility());

        pick(R.id.boy_imageview, Color.GREEN, Color.YELLOW);
        // The first back only closes the open crop overlay; the second asks for confirmation, and
        // yes finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.cropLayout.getVisibility());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
