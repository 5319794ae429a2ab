// Stand-in for the photo filter library (not served): contrast, each level spread away from the middle.
package f.h.a.c.c;

public class c extends f.h.a.c.b {
    public float contrast;

    public c(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] = Math.round((rgb[i] - 128) * contrast + 128);
        }
    }
}
