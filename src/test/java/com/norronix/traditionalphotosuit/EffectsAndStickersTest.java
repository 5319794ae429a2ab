/*
 * Drives EffectsAndStickers under Robolectric on a 100 by 100 picture of one colour, so each
 * filter's effect can be checked as exact RGB values at one pixel. Stickers come from the local
 * server through the sticker panel's ViewPager. They are moved, zoomed, flipped and deleted by
 * touch events dispatched straight to the StickerView. Text stickers go through the real
 * ActivityTextEditor, whose result is fed back with receiveResult. Saving is checked against a
 * folder that already holds a thousand older files, and the saved file is followed into ShareImage
 * and its send chooser.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.idleFor;
import static com.norronix.traditionalphotosuit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;
import com.norronix.traditionalphotosuit.Activity.EffectsAndStickers;
import com.norronix.traditionalphotosuit.Activity.ShareImage;
import com.sun.net.httpserver.HttpServer;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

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


@RunWith(RobolectricTestRunner.class)
public class EffectsAndStickersTest {
    HttpServer server;
    EffectsAndStickers activity;

    @Before
    public void start() throws Exception {
        // The sticker panel fetches its list from this server, so each test runs one and stop ends
        // it.
        server = TestSupport.startServer();
        TestSupport.legacyMediaStore();
        // A single colour, rgb(100, 150, 50), turns each filter's result at any pixel into plain
        // arithmetic on these three values.
        File picture = TestSupport.png("composite.png", TestSupport.solid(100, 100, Color.rgb(100, 150, 50)));
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("image_Uri", picture.getPath());
        activity = Robolectric.buildActivity(EffectsAndStickers.class, intent).setup().get();
        // Gives the screen time to load the picture into previewImage before any test reads it.
        idleFor(300);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the preview bitmap itself; the tests sample (160, 160), outside the 100 by 100 source,
     * so the preview bitmap is larger than the picture.
     */
    int previewPixel(int x, int y) {
        return ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void eachFilterChangesThePixelsAsItsStepSaysAndTheFirstGivesTheOriginalBack() {
        activity.findViewById(R.id.ll_effect).performClick();
        assertEquals(View.VISIBLE, activity.effectsScroll.getVisibility());
        // Each row is button index, then expected red, green, blue. The overlay row traced: 100
        // times 0.7 adds 70 to red (100 to 170), 0 to green (150 stays), and 100 to blue (50 to
        // 150).
        int[][] expected = {
                {2, 170, 150, 150},   // colour overlay: depth 100 times (0.7, 0, 1)
                {5, 130, 180, 80},    // brightness +30
                {16, 159, 190, 80},   // curve through (100, 159): midtones lifted
        };
        for (int[] filter : expected) {
            activity.filterButtons[filter[0]].performClick();
            // Each filter starts from the original, not from the last result: brightness +30 gives
            // 130, 180, 80 from the base, where the overlay's output would have given 200 red.
            assertEquals(Color.rgb(filter[1], filter[2], filter[3]), previewPixel(160, 160));
        }
        // Filter 15 leaves the corner lower in red than the centre, so it darkens towards the
        // edges.
        activity.filterButtons[15].performClick();
        assertTrue(Color.red(previewPixel(0, 0)) < Color.red(previewPixel(160, 160)));
        // Filter 0 puts back the original bitmap object itself rather than a copy.
        activity.filterButtons[0].performClick();
        assertSame(activity.originalBitmap, ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The view is drawn first so the icons' x and y match where the selected sticker sits now; the
     * icon is then pressed, dragged by (dx, dy) and released.
     */
    static void tapIcon(StickerView view, int index, float dx, float dy) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        BitmapStickerIcon icon = view.icons.get(index);
        touch(view, MotionEvent.ACTION_DOWN, icon.x, icon.y);
        touch(view, MotionEvent.ACTION_MOVE, icon.x + dx, icon.y + dy);
        touch(view, MotionEvent.ACTION_UP, icon.x + dx, icon.y + dy);
    }

    @Test
    public void stickersAreAddedDraggedZoomedFlippedAndDeleted() throws Exception {
        activity.findViewById(R.id.ll_sticker).performClick();
        // stickerLayout and stickerView are static fields, read through the class.
        assertEquals(View.VISIBLE, EffectsAndStickers.stickerLayout.getVisibility());
        waitFor(() -> activity.viewPager.getChildCount() > 0 && ((RecyclerView) activity.viewPager.getChildAt(0)).getChildCount() == 2);
        ((RecyclerView) activity.viewPager.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.GONE, EffectsAndStickers.stickerLayout.getVisibility());
        StickerView view = EffectsAndStickers.stickerView;
        // The sticker image loads from the server, so the test waits until it has been added.
        waitFor(() -> view.stickers.size() == 1);
        DrawableSticker sticker = view.stickers.get(0);

        // A drag starting on the sticker's centre moves it by exactly the finger's offset, 20
        // across and 10 down.
        float[] center = sticker.center();
        touch(view, MotionEvent.ACTION_DOWN, center[0], center[1]);
        touch(view, MotionEvent.ACTION_MOVE, center[0] + 20, center[1] + 10);
        touch(view, MotionEvent.ACTION_UP, center[0] + 20, center[1] + 10);
        assertEquals(center[0] + 20, sticker.center()[0], 0.01);
        assertEquals(center[1] + 10, sticker.center()[1], 0.01);

        // MSCALE_X of the sticker's matrix grows with the zoom and turns negative on a horizontal
        // flip.
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        tapIcon(view, 1, 20, 20);  // zoom, at the right bottom corner: dragged outwards
        sticker.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] > scale);
        tapIcon(view, 2, 0, 0);    // flip, at the right top corner
        sticker.matrix.getValues(values);
        assertTrue(values[Matrix.MSCALE_X] < 0);
        tapIcon(view, 0, 0, 0);    // delete
        assertEquals(0, view.stickers.size());
    }

    @Test
    public void theTextBecomesASticker() {
        activity.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult editing = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 111 marks the text editor's result.
        assertEquals(111, editing.requestCode);
        ActivityTextEditor editor = Robolectric.buildActivity(ActivityTextEditor.class, editing.intent).setup().get();
        editor.textInput.setText("Ravi & Sita");
        editor.findViewById(R.id.imgdone).performClick();
        // Done in the editor asks for confirmation; yes ends it with its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        shadowOf(activity).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        DrawableSticker text = EffectsAndStickers.stickerView.stickers.get(0);
        // The text sticker has the same width as the editor's preview drawing cache.
        assertEquals(editor.previewText.getDrawingCache().getWidth(), text.getWidth());
    }

    @Test
    public void saveWritesPictureAndStickersThenShareOffersIt() throws Exception {
        activity.findViewById(R.id.ll_sticker).performClick();
        waitFor(() -> activity.viewPager.getChildCount() > 0 && ((RecyclerView) activity.viewPager.getChildAt(0)).getChildCount() == 2);
        ((RecyclerView) activity.viewPager.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> EffectsAndStickers.stickerView.stickers.size() == 1);

        // A thousand earlier saves in the app's folder: the new one replaces none of them.
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        folder.mkdirs();
        for (int i = 0; i < 1000; i++) {
            new File(folder, "couple_traditional_dress_" + i + ".png").createNewFile();
        }
        // Save asks first; yes writes the picture with its stickers and then starts ShareImage.
        activity.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idleFor(600);
        // Every older file still has length 0, so the new save went to a name of its own instead
        // of overwriting any of them.
        for (int i = 0; i < 1000; i++) {
            assertEquals(0, new File(folder, "couple_traditional_dress_" + i + ".png").length());
        }
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        // ShareImage receives the saved file as a Uri string in this extra.
        Uri uri = Uri.parse(share.getStringExtra("imageToShare-uri"));
        assertTrue(uri.getPath().contains("/" + activity.getString(R.string.app_name) + "/couple_traditional_dress_"));
        Bitmap saved = BitmapFactory.decodeFile(uri.getPath());
        // A point near the top keeps the base colour, while the centre, under the sticker, is
        // black: stickers are part of the saved file.
        assertEquals(Color.rgb(100, 150, 50), saved.getPixel(100, 5));
        assertEquals(Color.BLACK, saved.getPixel(160, 160));

        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class, share).setup().get();
        assertNotNull(((android.widget.ImageView) shareImage.findViewById(R.id.share_imageview)).getDrawable());
        // Share goes through a chooser wrapping ACTION_SEND, whose stream is the same Uri the save
        // produced.
        shareImage.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(shareImage).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPictureThatCannotBeWrittenSaysSoAndIsNotShared() throws Exception {
        // With the folder blocked the save fails: a toast, and ShareImage is not started.
        TestSupport.blockAppFolder();
        activity.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idleFor(600);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheStickerPanelThenAsks() {
        activity.findViewById(R.id.ll_sticker).performClick();
        // The first back closes the open sticker panel; the second shows the exit dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, EffectsAndStickers.stickerLayout.getVisibility());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
