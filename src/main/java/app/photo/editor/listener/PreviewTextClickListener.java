package app.photo.editor.listener;

import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * A tap on the preview opens the text card, as the add-text tool does.
 */
public class PreviewTextClickListener implements View.OnClickListener {
    public ActivityTextEditor activity;

    public PreviewTextClickListener(ActivityTextEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reuses the add-text button's handler, so any change to that tool also applies to taps on
        // the preview.
        activity.onClick(activity.addTextButton);
    }
}
