// Stand-in for the photo filter library (not served): a curve point, x the input level, y the output.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
