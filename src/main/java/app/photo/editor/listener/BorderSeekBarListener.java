/*
 * Keeps the editor's borderWidth in step with the slider and reapplies the border to the preview
 * on every change, whether it comes from the user or from code.
 */
package app.photo.editor.listener;

import android.widget.SeekBar;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * The border width follows the slider; the border is redrawn in the last picked colour.
 */
public class BorderSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public ActivityTextEditor activity;

    public BorderSeekBarListener(ActivityTextEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.borderWidth = progress;
        // The colour passed is colorPalette[0], so moving the slider changes only the width and
        // keeps that slot's colour.
        activity.previewText.setBorder(activity.borderWidth, activity.colorPalette[0]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
