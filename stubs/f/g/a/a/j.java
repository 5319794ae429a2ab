// Stand-in for the sticker library (not served): the zoom icon's event, dragging it scales the
// selected sticker about its centre.
package f.g.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class j implements a.Event {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.zoomCurrentSticker(event);
        }
    }
}
