// Stand-in for the photo filter library (not served): a colour overlay, depth times each channel's
// factor added to that channel.
package f.h.a.c.c;

public class b extends f.h.a.c.b {
    public int depth;
    public float[] factors;

    public b(int depth, float red, float green, float blue) {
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
