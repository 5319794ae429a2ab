// Stand-in for the ad service's listener (not rebuilt): f() an ad loaded, b() an ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void f() {
    }

    public void b() {
    }
}
