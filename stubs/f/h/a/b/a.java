// Stand-in for the photo filter library (not served): a curve point, x the input level, y the output.
package f.h.a.b;

public class a {
    public float x;
    public float y;

    public a(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
