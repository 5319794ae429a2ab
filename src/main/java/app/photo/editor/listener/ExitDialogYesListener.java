/*
 * Dismisses the exit dialog, then finishes the editor without setting any result.
 */
package app.photo.editor.listener;

import android.app.Dialog;
import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * "Yes" on the exit dialog: closes it and ends the screen.
 */
public class ExitDialogYesListener implements View.OnClickListener {
    public ActivityTextEditor activity;
    public Dialog dialog;

    public ExitDialogYesListener(ActivityTextEditor activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog does not outlive the window of the activity that is about
        // to finish.
        dialog.dismiss();
        activity.finish();
    }
}
