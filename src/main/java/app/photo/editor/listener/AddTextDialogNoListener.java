/*
 * Dismisses the add-text confirmation dialog and does nothing else, so the editor stays open with
 * its text and styling unchanged.
 */
package app.photo.editor.listener;

import android.app.Dialog;
import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * "No" on the add-text dialog: closes it.
 */
public class AddTextDialogNoListener implements View.OnClickListener {
    public ActivityTextEditor activity;
    public Dialog dialog;

    public AddTextDialogNoListener(ActivityTextEditor activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
