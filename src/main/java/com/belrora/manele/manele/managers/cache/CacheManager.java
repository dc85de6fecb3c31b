/*
 * Singleton wrapper around the Storo key-value cache. Each call logs its key, then builds a Storo
 * request and runs it synchronously with execute().
 */
package com.belrora.manele.manele.managers.cache;

import android.util.Log;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import st.lowlevel.storo.Storo;

@Singleton
public class CacheManager {

    private final static String TAG = CacheManager.class.getSimpleName();

    @Inject
    public CacheManager() {
    }

    /**
     * T is unchecked against the supplied Type, so a Type that does not match the stored data
     * surfaces only when the elements are used.
     */
    public <T> List<T> getListFromCache(String key, Type type) {
        Log.d(TAG, "Get list for " + key);
        return Storo.get(key, type).execute();
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        Log.d(TAG, "getObject " + key);
        return Storo.get(key, classOfT).execute();
    }

    public <T> void putObject(String key, T object) {
        Log.d(TAG, "putObject " + key);
        // A false result is only logged, so callers cannot tell that a write failed.
        boolean result = Storo.put(key, object).execute();
        if (!result) {
            Log.w(TAG, "Failed to store in cache");
        }
    }


    public void clearCache() {
        Storo.clear();
    }

    public void deleteObject(String key) {
        Storo.delete(key);
    }
}
