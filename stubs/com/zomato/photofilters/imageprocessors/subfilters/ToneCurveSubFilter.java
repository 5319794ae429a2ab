// Stand-in for the photo filter library (not served): tone curves through the given points, first
// the one for all channels, then those for red, green and blue; a null curve leaves its channels.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter extends SubFilter {
    public int[][] curves = new int[4][];

    public ToneCurveSubFilter(Point[] all, Point[] red, Point[] green, Point[] blue) {
        Point[][] points = {all, red, green, blue};
        for (int c = 0; c < 4; c++) {
            if (points[c] != null) {
                curves[c] = lookup(points[c]);
            }
        }
    }

    /** The output level for each input level, straight lines between the points. */
    public static int[] lookup(Point[] points) {
        // Straight lines between points; the library fits a smooth curve through them, so levels
        // between points differ.
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            int i = 1;
            while (i < points.length - 1 && points[i].x < level) {
                i++;
            }
            Point from = points[i - 1];
            Point to = points[i];
            float t = to.x == from.x ? 1 : (level - from.x) / (to.x - from.x);
            table[level] = Math.round(from.y + (to.y - from.y) * Math.max(0, Math.min(1, t)));
        }
        return table;
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            if (curves[0] != null) {
                rgb[i] = curves[0][rgb[i]];
            }
            if (curves[i + 1] != null) {
                rgb[i] = curves[i + 1][clamp(rgb[i])];
            }
        }
    }
}
