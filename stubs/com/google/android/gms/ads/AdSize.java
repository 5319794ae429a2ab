// Stand-in for the ad service's banner sizes (not rebuilt): the two sizes the screens use.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize f_4 = new AdSize();
    public static final AdSize h = new AdSize();
}
