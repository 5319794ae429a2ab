// Stand-in for the photo filter library (not served): one filter step, done pixel by pixel in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public abstract class SubFilter {
    /** Returns a new bitmap with this step applied; the input is left as it is. */
    public Bitmap process(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int[] rgb = {(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
            filter(rgb, i % width, i / width, width, height);
            pixels[i] = (color & 0xFF000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        // A new bitmap; the library's steps change the given bitmap and return it.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Changes the red, green and blue levels of the pixel at (x, y) in place. */
    public abstract void filter(int[] rgb, int x, int y, int width, int height);

    public static int clamp(int level) {
        return Math.max(0, Math.min(255, level));
    }
}
