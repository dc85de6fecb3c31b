/*
 * Reads bundled JSON assets with Gson into model objects, and logs named custom events through
 * Answers. Both public loaders delegate to fromAsset, which appends ".json" to the name, opens the
 * asset as UTF-8 and parses it into the requested type.
 */
package com.belrora.manele.manele;

import android.content.Context;

import com.belrora.manele.manele.model.Artist;
import com.belrora.manele.manele.model.Song;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    private static final String ARTISTS_ASSET = "artists";

    /**
     * Parses the bundled JSON asset "name".json into the full song list.
     */
    public static Song loadJSONFromAsset(Context context, String name) {
        return fromAsset(context, name, Song.class);
    }

    public static List<Artist> loadArtistJSONFromAsset(Context context) {
        // The anonymous TypeToken subclass captures the generic ArrayList<Artist> type, which a
        // plain class literal would lose to erasure, so Gson builds Artist elements rather than
        // generic maps.
        return fromAsset(context, ARTISTS_ASSET, new TypeToken<ArrayList<Artist>>() {
        }.getType());
    }

    /**
     * When no Answers instance exists, the event is dropped without notice.
     */
    public static void createEvent(String eventName) {
        if (Answers.getInstance() != null) {
            Answers.getInstance().logCustom(new CustomEvent(eventName));
        }
    }

    private static <T> T fromAsset(Context context, String name, Type type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(name + ".json"), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers never get
            // null back from an I/O failure.
            throw new IllegalStateException("Cannot read asset " + name, e);
        }
    }
}
