// Stand-in for the sticker library (not served): adds a sticker once the view is laid out.
package com.xiaopo.flying.sticker;

public class AddStickerTask implements Runnable {
    public StickerView view;
    public DrawableSticker sticker;
    public int position;

    public AddStickerTask(StickerView view, DrawableSticker sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        view.addStickerImmediately(sticker, position);
    }
}
