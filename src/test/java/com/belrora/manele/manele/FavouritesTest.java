/*
 * Checks the heart button on a song row and the favourites it keeps: the toast shown, the flag on
 * the row's SongObject, the favourites list read through a GlobalManager, and the flag written
 * into the cached song lists. Other tests cover removal in each section, destroying the screen
 * right after a tap, listing stored favourites, keeping them over an application restart, and the
 * version check in the splash screen that reloads the songs. The GlobalManager here wraps its own
 * CacheManager, and the tests expect it to see what the app wrote.
 */
package com.belrora.manele.manele;

import static com.belrora.manele.manele.Screens.click;
import static com.belrora.manele.manele.Screens.dashboard;
import static com.belrora.manele.manele.Screens.heart;
import static com.belrora.manele.manele.Screens.ids;
import static com.belrora.manele.manele.Screens.items;
import static com.belrora.manele.manele.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belrora.manele.manele.managers.GlobalManager;
import com.belrora.manele.manele.managers.cache.CacheManager;
import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.DashboardActivity;
import com.belrora.manele.manele.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GlobalManager globalManager = new GlobalManager(new CacheManager());

    @Test
    public void heartAddsTheSongFlagsItAndRedrawsIt() throws InterruptedException {
        DashboardActivity dashboard = dashboard();
        SongObject song = addFirstRowToFavourites(dashboard);

        assertEquals(app.getString(R.string.favourite_text), ShadowToast.getTextOfLatestToast());
        // The row's own SongObject is flagged in place, so the reference taken before the click
        // sees the change.
        assertTrue(song.isFavourite());
        assertEquals(Arrays.asList(song.getVideoId()), ids(globalManager.getSongsFromFavourites()));
        // cached searches only Manele, which works here because the first row of a fresh dashboard
        // comes from Manele.
        assertEquals(Boolean.TRUE, cached(song.getVideoId()).isFavourite());
    }

    @Test
    public void heartOfAFavouriteRemovesItAndItsRowOnlyInTheFavouritesSection() throws InterruptedException {
        DashboardActivity dashboard = dashboard();
        SongObject song = addFirstRowToFavourites(dashboard);
        click(heart(dashboard));
        assertEquals(app.getString(R.string.not_favourite_text), ShadowToast.getTextOfLatestToast());
        // In the Manele section the unfavourited row stays, so all five songs remain listed.
        assertEquals(5, items(dashboard, R.id.list_view).size());
        assertTrue(globalManager.getSongsFromFavourites().isEmpty());
        // The cache write lands later, so settle waits for the flag to read FALSE rather than
        // null.
        settle(() -> Boolean.FALSE.equals(cached(song.getVideoId()).isFavourite()));

        // The same first Manele song is added again and becomes the only favourite, so the
        // Favourites list has one row whose heart is tapped next.
        addFirstRowToFavourites(dashboard);
        click(dashboard, R.id.favourite_button);
        click(heart(dashboard));
        // In the Favourites section the row itself disappears, which leaves the list empty.
        assertTrue(items(dashboard, R.id.list_view).isEmpty());
        assertTrue(globalManager.getSongsFromFavourites().isEmpty());
        settle(() -> Boolean.FALSE.equals(cached(song.getVideoId()).isFavourite()));
    }

    @Test
    public void leavingRightAfterAHeartTapHandsNothingToTheClosedScreen() throws InterruptedException {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // performClick is called without the idle that Screens.click adds, so the follow-up work
        // is still pending when the activity is destroyed. The fifty 10 ms waits, each followed by
        // an idle, let any late result arrive.
        heart(controller.get()).performClick();
        controller.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DashboardPresenter")) {
            // The test passes only if the presenter logged no ERROR entries; other log levels are
            // allowed.
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }

    @Test
    public void favouritesSectionListsTheStoredFavourites() {
        Song bundled = Utils.loadJSONFromAsset(app, "file");
        // These are stored before the dashboard starts. The expected order, pop then mnl, follows
        // the order in which they were added, not the section order.
        globalManager.addSongToFavourite(bundled.getPopulara().get(3));
        globalManager.addSongToFavourite(bundled.getManele().get(1));
        DashboardActivity dashboard = dashboard();

        click(dashboard, R.id.favourite_button);
        assertEquals(Arrays.asList("pop00000004", "mnl00000002"), ids(items(dashboard, R.id.list_view)));
        for (int id : new int[]{R.id.segmented_group, R.id.recommend_button, R.id.artists_layout}) {
            assertEquals(View.GONE, dashboard.findViewById(id).getVisibility());
        }
        for (int arrow : new int[]{R.id.arrow_manele, R.id.arrow_populara, R.id.arrow_artists}) {
            assertEquals(View.INVISIBLE, dashboard.findViewById(arrow).getVisibility());
        }
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.arrow_favourite).getVisibility());
    }

    @Test
    public void favouritesAreListedAfterARestart() throws InterruptedException {
        DashboardActivity first = dashboard();
        SongObject song = addFirstRowToFavourites(first);
        first.finish();

        // Running the Application's onCreate again sets up the app anew before a new dashboard is
        // built. The favourite and its filled heart must still be there.
        app.onCreate();
        DashboardActivity again = dashboard();
        click(again, R.id.favourite_button);
        assertEquals(Arrays.asList(song.getVideoId()), ids(items(again, R.id.list_view)));
        assertEquals(R.drawable.heart_fill, heartDrawable(again));
    }

    @Test
    public void anUpdateReloadsTheSongsKeepingFavouritesOnce() {
        // A stored version of 9, below the 10 asserted later, makes the splash screen treat this
        // start as an update.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putInt("VERSION_CODE", 9).apply();
        Song bundled = Utils.loadJSONFromAsset(app, "file");
        globalManager.addSongToFavourite(bundled.getManele().get(1));
        globalManager.addSongToFavourite(bundled.getPopulara().get(3));

        Robolectric.buildActivity(SplashActivity.class).setup();
        Song reloaded = globalManager.getAllSongsFromCache();
        List<SongObject> flagged = new ArrayList<>(reloaded.getPopulara());
        flagged.addAll(reloaded.getManele());
        flagged.removeIf(song -> !Boolean.TRUE.equals(song.isFavourite()));
        // The favourites were added Manele first, but flagged is built as Populara then Manele, so
        // the ids follow that order. Each id appears once.
        assertEquals(Arrays.asList("pop00000004", "mnl00000002"), ids(flagged));
        // The stored version is now 10, so the next splash start is not an update.
        assertEquals(10, app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("VERSION_CODE", 0));

        // An empty Song put in the cache still has a null Manele list after the second splash
        // start, which shows that the songs are not reloaded without a version change.
        globalManager.addAllSongsToCache(new Song());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(globalManager.getAllSongsFromCache().getManele());
    }

    private SongObject addFirstRowToFavourites(DashboardActivity dashboard) throws InterruptedException {
        SongObject song = Screens.<SongObject>items(dashboard, R.id.list_view).get(0);
        click(heart(dashboard));
        // The heart icon changes only after background work posts back to the main thread, so this
        // waits for heart_fill before returning.
        settle(() -> heartDrawable(dashboard) == R.drawable.heart_fill);
        return song;
    }

    private static int heartDrawable(DashboardActivity dashboard) {
        ImageView image = heart(dashboard).findViewById(R.id.favourite_image_view);
        // Robolectric records which resource a drawable was created from, and that identifies the
        // icon shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private SongObject cached(String videoId) {
        Song all = globalManager.getAllSongsFromCache();
        for (SongObject song : all.getManele()) {
            if (song.getVideoId().equals(videoId)) {
                return song;
            }
        }
        return null;
    }
}
