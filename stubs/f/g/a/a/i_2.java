// Stand-in for the sticker library (not served): adds a sticker once the view is laid out.
package f.g.a.a;

import com.xiaopo.flying.sticker.StickerView;

public class i_2 implements Runnable {
    public StickerView view;
    public c sticker;
    public int position;

    public i_2(StickerView view, c sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        view.a(sticker, position);
    }
}
