/*
 * Holds the text editor's fixed palette, reads font file names from assets, and keeps one shared
 * instance whose textBitmap still holds the exported text picture after the editor closes.
 */
package app.photo.editor.data;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

/**
 * What the text editor shares: the colour palette, the fonts in assets/fonts and the exported text.
 */
public class EditorData {
    /**
     * Twenty opaque ARGB colours; their indices are what ColorAdapter reports.
     */
    public static int[] colors = {
            0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E};
    public static EditorData instance;

    public Bitmap textBitmap;

    /**
     * Created lazily on the first call and then reused, so every caller sees the same textBitmap.
     */
    public static EditorData getInstance() {
        if (instance == null) {
            instance = new EditorData();
        }
        return instance;
    }

    public String[] getFontNames(Context context) {
        try {
            // Returns an empty array rather than throwing when the folder can't be listed.
            return context.getAssets().list("fonts");
        } catch (IOException e) {
            return new String[0];
        }
    }
}
