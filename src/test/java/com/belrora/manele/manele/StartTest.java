/*
 * Finds the launcher activity through the package manager's launch intent and builds it with that
 * intent. It then checks what the launcher left behind: version code 10 in the preferences, the
 * song set cached under the Storo key, and a started dashboard intent. The dashboard built from
 * that intent must list five songs, which are printed as artist, title and id.
 */
package com.belrora.manele.manele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import st.lowlevel.storo.Storo;

/**
 * The app's start as a launcher makes it: the manifest's launcher activity under the manifest's
 * application, then the activity it opens. Also the README's start command, so it prints the
 * songs that the dashboard lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCachesSongsStoresVersionAndOpensDashboard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest by name, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(10, app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("VERSION_CODE", 0));
        // Read straight from Storo by key rather than through GlobalManager, so the test checks
        // the stored data itself.
        Song cached = Storo.get("ALL_SONGS_CACHE_KEY", Song.class).execute();
        assertEquals(5, cached.getManele().size());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes itself after starting the dashboard.
        assertTrue(splash.isFinishing());

        // Building the dashboard from the intent the splash started carries along anything that
        // intent holds.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        ListAdapter listed = dashboard.<ListView>findViewById(R.id.list_view).getAdapter();
        assertEquals(5, listed.getCount());
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ", which opened "
                + dashboard.getClass().getSimpleName() + ". Manele listed:");
        for (int i = 0; i < listed.getCount(); i++) {
            SongObject song = (SongObject) listed.getItem(i);
            System.out.println("  " + song.getArtist() + " - " + song.getNumePiesa() + " (" + song.getVideoId() + ")");
        }
    }
}
