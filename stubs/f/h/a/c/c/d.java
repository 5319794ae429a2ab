// Stand-in for the photo filter library (not served): saturation, each level moved away from the
// pixel's grey by the given factor.
package f.h.a.c.c;

public class d extends f.h.a.c.b {
    public float saturation;

    public d(float saturation) {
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
