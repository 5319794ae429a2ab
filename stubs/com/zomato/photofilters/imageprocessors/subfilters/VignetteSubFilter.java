// Stand-in for the photo filter library (not served): a vignette, the picture darkened towards its
// corners; alpha (0 to 255) is how dark the corners get.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

import android.content.Context;

public class VignetteSubFilter extends SubFilter {
    public int alpha;

    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        float dx = (x - width / 2f) / (width / 2f);
        float dy = (y - height / 2f) / (height / 2f);
        float shade = 1 - alpha / 255f * Math.min(1, (dx * dx + dy * dy) / 2);
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.round(rgb[i] * shade);
        }
    }
}
