// Stand-in for the sticker library (not served): the flip icon's event, mirrors the selected sticker.
package f.g.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class d implements a.Event {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker();
        }
    }
}
