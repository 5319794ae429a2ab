/*
 * Makes the slider drive the preview's single shadow. Each change stores the radius, drops every
 * existing shadow and adds one back with the editor's stored offsets.
 */
package app.photo.editor.listener;

import android.widget.SeekBar;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * The shadow radius follows the slider; the shadow is redrawn in the last picked colour.
 */
public class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public ActivityTextEditor activity;

    public ShadowSeekBarListener(ActivityTextEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.shadowRadius = progress;
        // Clearing first keeps the list at exactly one shadow however far the slider moves; clear
        // alone does not redraw, but addShadow invalidates.
        activity.previewText.shadows.clear();
        activity.previewText.addShadow(activity.shadowRadius, activity.shadowDx, activity.shadowDy, activity.colorPalette[0]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
