package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric analytics service: with() only marks it started, so that
 * Answers.getInstance() answers from then on. Nothing leaves the device.
 */
public class Fabric {

    private static boolean initialized;

    public static void with(Context context, Crashlytics kit) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
