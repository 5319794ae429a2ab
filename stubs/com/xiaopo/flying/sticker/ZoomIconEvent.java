// Stand-in for the sticker library (not served): the zoom icon's event, dragging it scales the
// selected sticker about its centre.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements BitmapStickerIcon.Event {
    @Override
    public void onEvent(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scales only; the library's zoom icon also rotates the sticker.
            view.zoomCurrentSticker(event);
        }
    }
}
