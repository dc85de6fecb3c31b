package com.google.android.gms.ads;

/**
 * Stand-in for the ad callbacks; with no ad ever shown, none is called.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
