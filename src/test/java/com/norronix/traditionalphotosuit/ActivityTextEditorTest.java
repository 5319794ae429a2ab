/*
 * Drives the text editor screen in Robolectric with the starting text "Ravi & Sita". One test
 * styles the preview through every tool panel and confirms that the done dialog hands back a
 * bitmap with a transparent background. The other checks that back first closes an open panel and
 * then asks before ending. The helpers open a panel and tap a list row, or count drawn pixels to
 * tell whether a style visibly changed the rendering.
 */
package com.norronix.traditionalphotosuit;

import static com.norronix.traditionalphotosuit.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;
import com.norronix.traditionalphotosuit.Utils.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.photo.editor.data.EditorData;

@RunWith(RobolectricTestRunner.class)
public class ActivityTextEditorTest {
    /**
     * setup runs the activity through create, start, resume and visible, so its views are laid out
     * before any tap.
     */
    ActivityTextEditor start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("text", "Ravi & Sita");
        return Robolectric.buildActivity(ActivityTextEditor.class, intent).setup().get();
    }

    /** Opens a tool and taps the given item of the list it shows. */
    static void pick(ActivityTextEditor activity, int tool, RecyclerView list, int item) {
        // The idle before tapping gives the panel's list time to lay out its rows; getChildAt
        // indexes only rows already attached, so item must be one that is on screen.
        activity.findViewById(tool).performClick();
        idleFor(400);
        list.getChildAt(item).performClick();
    }

    /** Counts the pixels of the view that differ from its background colour. */
    static int inked(View view, int background) {
        idleFor(100);
        // Draws the view off-screen at its laid-out size; a view that has not been laid out has
        // zero size, and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The comparison is exact, so anti-aliased edges count as ink too.
                count += bitmap.getPixel(x, y) == background ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    public void stylesTheTextAndHandsItBackAsAPicture() {
        ActivityTextEditor activity = start();
        CustomTextView preview = activity.previewText;
        assertEquals("Ravi & Sita", preview.getText().toString());
        // The preview follows the input field as its text changes.
        activity.textInput.setText("Ravi");
        assertEquals("Ravi", preview.getText().toString());

        pick(activity, R.id.llTextColor, activity.colorList, 2);
        assertEquals(EditorData.colors[2], preview.getCurrentTextColor());
        pick(activity, R.id.llTextshadow, activity.colorList, 3);
        assertEquals(1, preview.shadows.size());
        assertEquals(EditorData.colors[3], preview.shadows.get(0).color);
        // Ink with a shadow but no border, the baseline the border must exceed.
        int plain = inked(preview, Color.TRANSPARENT);
        pick(activity, R.id.llborder, activity.colorList, 4);
        assertEquals(EditorData.colors[4], preview.borderColor);
        ((SeekBar) activity.findViewById(R.id.borderSeekbar)).setProgress(8);
        assertEquals(8f, preview.borderWidth, 0);
        // A positive border width must add stroke pixels around the glyphs beyond the plain count.
        assertTrue(inked(preview, Color.TRANSPARENT) > plain);

        Typeface before = preview.getTypeface();
        activity.findViewById(R.id.llTextstyle).performClick();
        idleFor(400);
        // The font list must render something visible on its background before a row is picked.
        assertTrue(inked(activity.fontList, ((ColorDrawable) activity.fontList.getBackground()).getColor()) > 0);
        activity.fontList.getChildAt(2).performClick();
        assertNotEquals(before, preview.getTypeface());
        ((SeekBar) activity.findViewById(R.id.seekbartextsize)).setProgress(40);
        // getTextSize is in pixels; dividing by scaledDensity gives sp back, so slider progress 40
        // must read as 40 sp within 0.01.
        assertEquals(40f, preview.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        activity.findViewById(R.id.imgdone).performClick();
        // Yes in the add-text dialog exports the text and ends the screen with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Bitmap text = EditorData.getInstance().textBitmap;
        assertNotNull(text);
        // The export matches the preview's width and keeps the area outside the text transparent,
        // checked at the top-left pixel.
        assertEquals(preview.getWidth(), text.getWidth());
        assertEquals(0, Color.alpha(text.getPixel(0, 0)));
    }

    @Test
    public void backClosesTheOpenPanelThenAsksAndYesEndsTheScreen() {
        ActivityTextEditor activity = start();
        activity.findViewById(R.id.llTextColor).performClick();
        idleFor(400);
        assertEquals(View.VISIBLE, activity.colorPanel.getVisibility());
        // The first back only closes the open colour panel, and the screen stays.
        activity.onBackPressed();
        idleFor(400);
        assertEquals(View.GONE, activity.colorPanel.getVisibility());
        assertTrue(!activity.isFinishing());

        // With no panel open, back shows the exit dialog, whose yes finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
