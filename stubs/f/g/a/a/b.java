// Stand-in for the sticker library (not served): the delete icon's event, removes the selected sticker.
package f.g.a.a;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;

public class b implements a.Event {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeCurrentSticker();
        }
    }
}
