package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service: there is nothing to start, and no ad ever loads.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
