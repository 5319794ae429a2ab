/*
 * Dismisses the exit confirmation dialog and nothing more, so the editor keeps running with its
 * current text and panels.
 */
package app.photo.editor.listener;

import android.app.Dialog;
import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * "No" on the exit dialog: closes it.
 */
public class ExitDialogNoListener implements View.OnClickListener {
    public ActivityTextEditor activity;
    public Dialog dialog;

    public ExitDialogNoListener(ActivityTextEditor activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
