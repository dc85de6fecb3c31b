/*
 * Persists two integers in the injected SharedPreferences: a button-press count and a version
 * code. Both read as 0 until first set. Writes use apply(), which updates memory at once and saves
 * to disk asynchronously.
 */
package com.belrora.manele.manele.managers;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SessionManager {
    private static final String BUTTON_PRESSED = "BUTTON_PRESSED";
    private static final String VERSION_CODE = "VERSION_CODE";

    private SharedPreferences sharedPreferences;

    @Inject
    public SessionManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public Integer getNumberOfButtonsPressed() {
        return sharedPreferences.getInt(BUTTON_PRESSED, 0);
    }

    /**
     * The Integer is unboxed by putInt, so passing null throws NullPointerException.
     */
    public void setNumberOfButtonsPressed(Integer value) {
        sharedPreferences.edit().putInt(BUTTON_PRESSED, value).apply();
    }

    public int getVersionCode() {
        return sharedPreferences.getInt(VERSION_CODE, 0);
    }

    public void setVersionCode(int value) {
        sharedPreferences.edit().putInt(VERSION_CODE, value).apply();
    }
}
