package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the interstitial ad: none ever loads, so isLoaded() stays false and show() does
 * nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
