// Stand-in for the photo filter library (not served): brightness, the level added to each channel.
package f.h.a.c.c;

public class a extends f.h.a.c.b {
    public int brightness;

    public a(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void filter(int[] rgb, int x, int y, int width, int height) {
        for (int i = 0; i < 3; i++) {
            rgb[i] += brightness;
        }
    }
}
