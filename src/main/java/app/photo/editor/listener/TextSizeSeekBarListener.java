/*
 * Sets the preview's text size straight from the slider value, which setTextSize(float) reads as
 * sp and scales by the font scale. Progress 40 gives 40 sp, and progress 0 makes the text
 * zero-sized.
 */
package app.photo.editor.listener;

import android.widget.SeekBar;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * The preview's text size, in sp, follows the slider.
 */
public class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public ActivityTextEditor activity;

    public TextSizeSeekBarListener(ActivityTextEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.previewText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
