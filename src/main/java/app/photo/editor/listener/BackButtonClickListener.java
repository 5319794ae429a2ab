/*
 * Forwards the on-screen back button to the activity's onBackPressed, so it first closes an open
 * panel and otherwise asks before leaving, exactly like the key.
 */
package app.photo.editor.listener;

import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * The back button: as the back key.
 */
public class BackButtonClickListener implements View.OnClickListener {
    public ActivityTextEditor activity;

    public BackButtonClickListener(ActivityTextEditor activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
