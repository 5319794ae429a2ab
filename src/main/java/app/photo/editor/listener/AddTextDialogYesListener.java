package app.photo.editor.listener;

import android.app.Dialog;
import android.view.View;

import com.norronix.traditionalphotosuit.Activity.ActivityTextEditor;

/**
 * "Yes" on the add-text dialog: closes it and hands the text back as a picture.
 */
public class AddTextDialogYesListener implements View.OnClickListener {
    public ActivityTextEditor activity;
    public Dialog dialog;

    public AddTextDialogYesListener(ActivityTextEditor activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so that it is not left showing when the export ends the
        // screen.
        dialog.dismiss();
        activity.exportTextImage();
    }
}
