/*
 * Runs startup work once when the Application is created: it starts crash reporting, turns on
 * RoboGuice injection for the Application itself, and configures the Storo disk cache.
 */
package com.belrora.manele.manele;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import roboguice.RoboGuice;

import st.lowlevel.storo.StoroBuilder;

public class HitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        dependencyInjectionActivation();
        initializeStoro();
    }

    /**
     * Enable dependency injection for this application
     */
    private void dependencyInjectionActivation() {
        // Annotation database lookup is turned off before this Application's own members are
        // injected.
        RoboGuice.setUseAnnotationDatabases(false);
        RoboGuice.injectMembers(this, this);
    }

    /**
     * Initialize Storo caching library with a 10 MB cache
     */
    private void initializeStoro() {
        // 10485760 bytes is 10 × 1024 × 1024, the size limit passed to Storo; the default cache
        // directory is taken from this context.
        StoroBuilder.configure(10485760L).setDefaultCacheDirectory(this).initialize();
    }
}
