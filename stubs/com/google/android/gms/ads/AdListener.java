// Stand-in for the ad service's listener (not rebuilt): an ad loaded, an ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
