/*
 * Checks playback on the dashboard. Tapping a song row sets the static current video id, shows and
 * maximises the draggable panel, and plays the video in the YouTube player, which is read by
 * reflection. Back presses and panel moves drive pausing, minimising and finishing. The
 * play-in-YouTube button logs an event and starts a view intent only when some app handles it, and
 * section, recommend, heart and artist taps log Answers events, which are read from Robolectric's
 * log under the Answers tag. Most tests first open Blondu's four songs through the artist grid.
 */
package com.belrora.manele.manele;

import static com.belrora.manele.manele.Screens.cell;
import static com.belrora.manele.manele.Screens.click;
import static com.belrora.manele.manele.Screens.dashboard;
import static com.belrora.manele.manele.Screens.heart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.DashboardActivity;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void aSongRowPlaysItsVideoInTheMaximizedPanel() {
        DashboardActivity dashboard = blonduSongs(dashboard());
        DraggablePanel panel = dashboard.findViewById(R.id.draggable_panel);

        play(dashboard, 0);
        // mVideoId is static, so it holds the last played id whichever activity instance set it.
        assertEquals("pop00000002", DashboardActivity.mVideoId);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.isMaximized());
        YouTubePlayer player = player(dashboard);
        assertTrue(player.isPlaying());
        assertEquals("pop00000002", ReflectionHelpers.getField(player, "videoId"));

        // Row 2 of Blondu's list is mnl00000003, and tapping it switches the player to that video.
        play(dashboard, 2);
        assertEquals("mnl00000003", DashboardActivity.mVideoId);
        assertEquals("mnl00000003", ReflectionHelpers.getField(player(dashboard), "videoId"));
        assertTrue(player(dashboard).isPlaying());
    }

    @Test
    public void backMinimizesThenLeavesClosingPausesMaximizingPlaysDestroyReleases() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = blonduSongs(controller.get());
        DraggablePanel panel = dashboard.findViewById(R.id.draggable_panel);
        play(dashboard, 1);
        YouTubePlayer player = player(dashboard);

        // With the panel maximised, the first back press does not finish the activity, and the
        // panel stays visible.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Closing the panel to the right pauses the player, and maximising it again resumes
        // playback.
        panel.closeToRight();
        assertFalse(player.isPlaying());
        panel.maximize();
        assertTrue(player.isPlaying());

        dashboard.onBackPressed();
        // Minimising is animated, so slide draws frames until the panel comes to rest before
        // isMinimized is checked.
        slide(panel);
        assertTrue(panel.isMinimized());
        assertFalse(dashboard.isFinishing());
        // Once the panel is minimised, back is no longer consumed and the activity finishes.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());

        controller.pause().stop().destroy();
        // After destroy the player has been released, so any call on it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, player::isPlaying);
    }

    @Test
    public void playInYoutubeLogsTheEventAndOpensTheVideoWhereAnAppTakesIt() {
        DashboardActivity dashboard = blonduSongs(dashboard());
        play(dashboard, 3);
        View button = dashboard.findViewById(R.id.play_in_youtube_button);

        click(button);
        assertEquals("PLAY_IN_YOUTUBE {SONG_ID=mnl00000004}", last(logged()));
        // No app handles the vnd.youtube scheme yet, so no activity is started, although the event
        // is still logged.
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Registering an activity whose VIEW filter has the DEFAULT category and the vnd.youtube
        // scheme lets the second click's intent resolve.
        ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("vnd.youtube");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(youtube);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(youtube, filter);
        click(button);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("vnd.youtube:mnl00000004", started.getDataString());
    }

    @Test
    public void sectionsRecommendFavouriteAndArtistLogTheirEvents() {
        DashboardActivity dashboard = dashboard();
        click(dashboard, R.id.populara_button);
        click(dashboard, R.id.manele_button);
        click(dashboard, R.id.recommend_button);
        SongObject song = Screens.<SongObject>items(dashboard, R.id.list_view).get(0);
        click(heart(dashboard));
        click(dashboard, R.id.artists_button);
        click(cell(dashboard, 1));

        // Each section tap logs an event without parameters. Recommend, the heart and the artist
        // cell log in tap order, the last two with their song title or artist name. Nicolae Guta
        // is cell 1 of the grid.
        assertEquals(Arrays.asList("MANELE {}", "POPULARA {}", "MANELE {}", "GENERATE_NEW_SONGS {}",
                "FAVORITE_EVENT {PIESA=" + song.getNumePiesa() + "}", "ARTIST_EVENT {ARTIST=Nicolae Guta}"), logged());
    }

    /**
     * Lists Blondu's songs: pop00000002, pop00000005, mnl00000003, mnl00000004.
     */
    private static DashboardActivity blonduSongs(DashboardActivity dashboard) {
        click(dashboard, R.id.artists_button);
        click(cell(dashboard, 2));
        return dashboard;
    }

    private static void play(DashboardActivity dashboard, int row) {
        ListView list = dashboard.findViewById(R.id.list_view);
        // The row's child view, position and row index (passed as the id) go to performItemClick.
        // Idling afterwards runs the player work that was posted.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws frames until the panel has slid to rest, as Robolectric draws none by itself.
     */
    private static void slide(DraggablePanel panel) {
        // The bitmap matches the panel's size, so each draw renders the whole panel.
        Canvas canvas = new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            panel.draw(canvas);
        }
    }

    private static YouTubePlayer player(DashboardActivity dashboard) {
        // youtubePlayer is a private field, so it is read by reflection, and renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(dashboard, "youtubePlayer");
    }

    private static List<String> logged() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.add(item.msg);
        }
        return events;
    }

    private static String last(List<String> events) {
        // Fails with an index error if nothing was logged.
        return events.get(events.size() - 1);
    }
}
