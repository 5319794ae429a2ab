package f.e.a.f;

import com.norronix.traditionalphotosuit.Activity.EffectsAndStickers;

/**
 * Holds the running effects screen.
 */
public class e_2 {
    public static EffectsAndStickers b;
}
