// Stand-in for the ad SDK's interstitial (no ad network here): a load succeeds at once, and
// show() uses the ad up, so the screens ask for a new one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, though the SDK requires an ad unit ID before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
