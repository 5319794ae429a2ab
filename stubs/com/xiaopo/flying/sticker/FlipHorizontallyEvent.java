// Stand-in for the sticker library (not served): the flip icon's event, mirrors the selected sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements BitmapStickerIcon.Event {
    @Override
    public void onEvent(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker();
        }
    }
}
