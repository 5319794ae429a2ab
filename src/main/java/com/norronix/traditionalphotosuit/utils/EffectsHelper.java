package com.norronix.traditionalphotosuit.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * The app's helper for the effects screen.
 */
public class EffectsHelper {
    /** A fresh, empty filter stack. */
    public static Filter newFilter(Context context) {
        // The context argument is not used here.
        return new Filter();
    }

    /** Requests the next interstitial. */
    public static void requestNewInterstitial(InterstitialAd interstitialAd) {
        // Builds a new default request on each call.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
