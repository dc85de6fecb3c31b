/*
 * Keeps favourite songs, the artist list and the full song catalogue in the injected CacheManager,
 * each under its own fixed key. Favourites are read-modify-write: each change reads the whole
 * stored list, edits it in memory and writes the whole list back. Lists are read with TypeToken
 * types so their generic element types reach the cache. The catalogue is a single Song object,
 * readable directly or as a deferred Observable.
 */
package com.belrora.manele.manele.managers;

import com.google.common.reflect.TypeToken;
import com.belrora.manele.manele.managers.cache.CacheManager;
import com.belrora.manele.manele.model.Artist;
import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;

public class GlobalManager {
    private static final String FAVOURITE_KEY = "FAVOURITE_KEY";
    private static final String ARTIST_KEY = "ARTISTS_KEY";
    private CacheManager cacheManager;
    private static final String ALL_SONGS_CACHE_KEY = "ALL_SONGS_CACHE_KEY";

    @Inject
    public GlobalManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    private String getKeyForFavouriteSongs() {
        return FAVOURITE_KEY;
    }

    /**
     * Songs are matched on videoId alone. A null result means nothing is stored yet, so a new list
     * is started. The list is written back even when the song was already present, so repeat calls
     * leave one entry, not duplicates.
     */
    public void addSongToFavourite(final SongObject songObject) {
        List<SongObject> songs = getSongsFromFavourites();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        boolean isAdded = false;
        for (SongObject song : songs) {
            if (song.getVideoId().equals(songObject.getVideoId())) {
                isAdded = true;
            }
        }
        //if not already added to favourite add it
        if (!isAdded) {
            // The flag is set on the caller's own object before it is stored, so that instance
            // also reads as favourite afterwards.
            songObject.setIsFavourite(true);
            songs.add(songObject);
        }
        cacheManager.putObject(getKeyForFavouriteSongs(), songs);
    }

    /**
     * Only the first entry with a matching videoId is removed. When nothing has been stored yet,
     * nothing is written.
     */
    public void removeSongFromFavourites(final SongObject songObject) {
        List<SongObject> songs = getSongsFromFavourites();
        if (songs != null) {
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).getVideoId().equals(songObject.getVideoId())) {
                    songs.remove(i);
                    // Stopping here also avoids checking index i + 1, which after the remove holds
                    // what was the following element, so that element would be skipped.
                    break;
                }
            }
            cacheManager.putObject(getKeyForFavouriteSongs(), songs);
        }
    }

    public List<SongObject> getSongsFromFavourites() {
        return cacheManager.getListFromCache(getKeyForFavouriteSongs(), getSongObjectListType());
    }

    /**
     * The anonymous TypeToken subclass captures ArrayList<SongObject> as a runtime Type, which a
     * plain class literal cannot express.
     */
    private Type getSongObjectListType() {
        return new TypeToken<ArrayList<SongObject>>() {
        }.getType();
    }

    public String getArtistsKey() {
        return ARTIST_KEY;
    }

    private Type getArtistsListType() {
        return new TypeToken<ArrayList<Artist>>() {
        }.getType();
    }

    public void addArtistsToCache(List<Artist> artists) {
        cacheManager.putObject(getArtistsKey(), artists);
    }

    public List<Artist> getArtistsFromCache() {
        return cacheManager.getListFromCache(getArtistsKey(), getArtistsListType());
    }

    public void addAllSongsToCache(final Song songs) {
        cacheManager.putObject(getAllSongsCacheKey(), songs);
    }

    private String getAllSongsCacheKey() {
        return ALL_SONGS_CACHE_KEY;
    }

    public Song getAllSongsFromCache() {
        return cacheManager.getObject(getAllSongsCacheKey(), Song.class);
    }

    /**
     * The cache read is deferred until subscription, and each subscription does a fresh read on
     * whatever thread the subscriber uses.
     */
    public Observable<Song> getAllSongsFromCacheObservable() {
        return Observable.fromCallable(new Callable<Song>() {
            @Override
            public Song call() throws Exception {
                return cacheManager.getObject(getAllSongsCacheKey(), Song.class);
            }
        });
    }
}
