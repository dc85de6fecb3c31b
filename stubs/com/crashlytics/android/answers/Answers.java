package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Answers analytics service: null until Fabric.with has run, then each custom
 * event goes to the Android log under the tag "Answers", and nowhere else.
 */
public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return Fabric.isInitialized() ? INSTANCE : null;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }
}
