package f.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * The app's helper for the effects screen.
 */
public class a {
    /** A fresh, empty filter stack. */
    public static Filter r(Context context) {
        return new Filter();
    }

    /** Requests the next interstitial. */
    public static void k(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
