/*
 * Tests the favourites storage of GlobalManager on a fresh CacheManager. Nothing is stored at
 * first. Added songs are kept once per videoId in the order first added, and they come back as
 * flagged SongObject instances. Removal drops only the first matching entry. The songs come from
 * the bundled asset.
 */
package com.belrora.manele.manele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belrora.manele.manele.managers.GlobalManager;
import com.belrora.manele.manele.managers.cache.CacheManager;
import com.belrora.manele.manele.model.SongObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalManagerTest {

    private final CacheManager cacheManager = new CacheManager();
    private final GlobalManager globalManager = new GlobalManager(cacheManager);

    @Test
    public void favouritesStartNullThenHoldEachVideoIdOnceReadBackTyped() {
        assertNull(globalManager.getSongsFromFavourites());
        assertNull(globalManager.getAllSongsFromCache());

        globalManager.addSongToFavourite(manele(2));
        // Adding the same song twice keeps a single entry, so three adds leave 2 songs.
        globalManager.addSongToFavourite(manele(2));
        globalManager.addSongToFavourite(manele(0));

        List<SongObject> stored = globalManager.getSongsFromFavourites();
        assertEquals(2, stored.size());
        // The exact class shows that the stored list is read back as SongObject and not as Gson's
        // generic maps.
        assertSame(SongObject.class, stored.get(0).getClass());
        assertEquals("mnl00000003", stored.get(0).getVideoId());
        assertEquals("Banii si iubirea", stored.get(0).getNumePiesa());
        assertEquals("Florin Salam feat. Blondu", stored.get(0).getArtist());
        assertEquals(Boolean.TRUE, stored.get(0).isFavourite());
        assertEquals("mnl00000001", stored.get(1).getVideoId());
    }

    @Test
    public void removeTakesOnlyTheFirstMatchAndWritesNothingWithoutAList() {
        // With no stored list, removal writes nothing, so the read still gives null rather than an
        // empty list.
        globalManager.removeSongFromFavourites(manele(0));
        assertNull(globalManager.getSongsFromFavourites());

        // Writing under the raw key stores a duplicate that addSongToFavourite would not produce.
        // This shows that only the first match goes: [0, 1, 0] becomes [1, 0].
        cacheManager.putObject("FAVOURITE_KEY", Arrays.asList(manele(0), manele(1), manele(0)));
        globalManager.removeSongFromFavourites(manele(0));
        List<SongObject> stored = globalManager.getSongsFromFavourites();
        assertEquals(2, stored.size());
        assertEquals("mnl00000002", stored.get(0).getVideoId());
        assertEquals("mnl00000001", stored.get(1).getVideoId());
    }

    private static SongObject manele(int index) {
        return Utils.loadJSONFromAsset(RuntimeEnvironment.getApplication(), "file").getManele().get(index);
    }
}
