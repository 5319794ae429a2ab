// Stand-in for the ad service's interstitial (not rebuilt): nothing ever loads, so isLoaded() is false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Is an ad loaded: never. */
    public boolean isLoaded() {
        // The real interstitial answers true once an ad has loaded.
        return false;
    }

    /** Shows the ad: there is none. */
    public void show() {
    }
}
