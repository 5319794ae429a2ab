// Stand-in for the sticker library (not served): the delete icon's event, removes the selected sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements BitmapStickerIcon.Event {
    @Override
    public void onEvent(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeCurrentSticker();
        }
    }
}
