// Stand-in for the photo filter library (not served): a colour overlay, depth times each channel's
// factor added to that channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends SubFilter {
    public int depth;
    public float[] factors;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.factors = new float[]{red, green, blue};
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += (int) (depth * factors[i]);
        }
    }
}
