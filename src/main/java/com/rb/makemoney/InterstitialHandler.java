/*
 * Keeps one interstitial in a static field that all screens share, so each new InterstitialHandler
 * replaces the ad they see. requestNewInterstitial loads into that field, so the constructor must
 * have run first, because until then the field is null.
 */
package com.rb.makemoney;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial that every screen but Framework shows by the Counter rules. Framework
 * creates it; the constructor sets the ad up and requests the first one.
 */
public class InterstitialHandler {
    public static InterstitialAd mInterstitialAd;

    public InterstitialHandler(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
    }

    public static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
