// Stand-in for the photo filter library (not served): saturation, each level moved away from the
// pixel's grey by the given factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter extends SubFilter {
    public float saturation;

    public SaturationSubFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.round(grey + (rgb[i] - grey) * saturation);
        }
    }
}
