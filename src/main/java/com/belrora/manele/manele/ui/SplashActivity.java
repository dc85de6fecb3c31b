/*
 * Launch screen that reloads the song catalogue from the bundled asset when the stored version
 * code is not 10. During the reload it marks every song whose videoId appears in the favourites
 * list as a favourite, caches the catalogue and stores 10 as the version code. It then always
 * opens DashboardActivity and finishes itself, so it leaves nothing on the back stack.
 */
package com.belrora.manele.manele.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belrora.manele.manele.Utils;
import com.belrora.manele.manele.managers.GlobalManager;
import com.belrora.manele.manele.managers.SessionManager;
import com.belrora.manele.manele.model.Artist;
import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;

public class SplashActivity extends RoboActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    public static List<Artist> artists1 = new ArrayList<>();
    /**
     * Assigned only on the reload path and otherwise left null.
     */
    private Song songs;
    @Inject
    private GlobalManager globalManager;
    @Inject
    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reload the bundled song list once per version, keeping the favourite flags
        if (10 != sessionManager.getVersionCode()) {
            Log.d(TAG, "Application updated".toUpperCase());
            songs = Utils.loadJSONFromAsset(this, "file");
            List<SongObject> favourites = globalManager.getSongsFromFavourites();
            // When no favourites list is stored, the asset's own favourite flags are cached
            // unchanged.
            if (favourites != null) {
                // Compares every asset song with every favourite, so the cost is the product of
                // the two list sizes. Each favourite that matches is flagged as well.
                for (SongObject song : songs.getManele()) {
                    for (SongObject favourite : favourites) {
                        if (favourite.getVideoId().equals(song.getVideoId())) {
                            song.setIsFavourite(true);
                            favourite.setIsFavourite(true);
                        }
                    }
                }
                for (SongObject song : songs.getPopulara()) {
                    for (SongObject favourite : favourites) {
                        if (favourite.getVideoId().equals(song.getVideoId())) {
                            song.setIsFavourite(true);
                            favourite.setIsFavourite(true);
                        }
                    }
                }
            }
            globalManager.addAllSongsToCache(songs);
            // Stored only after the cache write, so the reload repeats on the next launch if any
            // earlier step throws.
            sessionManager.setVersionCode(10);
        }
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

}
