/*
 * Drives the dashboard under Robolectric and checks what each section lists. Manele and Populara
 * show a sample drawn from the matching list of the bundled asset, sized by the segmented group,
 * while Artists hides those controls and shows a grid. Each test starts a fresh dashboard through
 * Screens and compares the listed songs with the asset parsed into bundled. The helpers check
 * which button and arrow mark the section, that a list holds exactly a given count of songs from a
 * section, and what the artist grid shows. The last test reads the tap counter that the app keeps
 * in shared preferences.
 */
package com.belrora.manele.manele;

import static com.belrora.manele.manele.Screens.cell;
import static com.belrora.manele.manele.Screens.click;
import static com.belrora.manele.manele.Screens.dashboard;
import static com.belrora.manele.manele.Screens.ids;
import static com.belrora.manele.manele.Screens.items;
import static com.belrora.manele.manele.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.ArtistsActivity;
import com.belrora.manele.manele.ui.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardBrowsingTest {

    /**
     * Parsed from the same "file" asset the app bundles, so the expected ids follow that asset.
     * JUnit builds a new instance for each test, so the asset is parsed again each time.
     */
    private final Song bundled = Utils.loadJSONFromAsset(RuntimeEnvironment.getApplication(), "file");

    @Test
    public void manelePopularaSectionsListASampleOfTheirOwnSongs() {
        DashboardActivity dashboard = dashboard();
        // Going through Artists first shows that returning to Populara brings back the controls
        // that Artists hid.
        click(dashboard, R.id.artists_button);

        click(dashboard, R.id.populara_button);
        assertSection(dashboard, R.id.populara_button, R.id.arrow_populara);
        assertListedFrom(dashboard, 5, bundled.getPopulara());

        click(dashboard, R.id.manele_button);
        assertSection(dashboard, R.id.manele_button, R.id.arrow_manele);
        assertListedFrom(dashboard, 5, bundled.getManele());
    }

    @Test
    public void sampleSizeRedrawsManeleAndPopularaButNotFavourites() {
        DashboardActivity dashboard = dashboard();
        click(dashboard, R.id.button10);
        assertListedFrom(dashboard, 10, bundled.getManele());

        click(dashboard, R.id.populara_button);
        click(dashboard, R.id.button25);
        assertListedFrom(dashboard, 25, bundled.getPopulara());

        click(dashboard, R.id.favourite_button);
        Object favourites = dashboard.<ListView>findViewById(R.id.list_view).getAdapter();
        // The radio group is checked directly rather than clicked. Comparing adapter identity then
        // shows that the Favourites list is not rebuilt when the sample size changes.
        dashboard.<RadioGroup>findViewById(R.id.segmented_group).check(R.id.button15);
        assertSame(favourites, dashboard.<ListView>findViewById(R.id.list_view).getAdapter());

        click(dashboard, R.id.manele_button);
        // The size picked while in Favourites still applies on return to Manele, giving 15 songs.
        assertListedFrom(dashboard, 15, bundled.getManele());
    }

    @Test
    public void recommendDrawsANewSampleOfTheCurrentSection() {
        DashboardActivity dashboard = dashboard();
        Object first = dashboard.<ListView>findViewById(R.id.list_view).getAdapter();
        click(dashboard, R.id.recommend_button);
        // A different adapter object, rather than different contents, proves the redraw, since a
        // new sample could match the old one by chance.
        assertNotSame(first, dashboard.<ListView>findViewById(R.id.list_view).getAdapter());
        assertListedFrom(dashboard, 5, bundled.getManele());

        click(dashboard, R.id.populara_button);
        click(dashboard, R.id.recommend_button);
        assertListedFrom(dashboard, 5, bundled.getPopulara());
    }

    @Test
    public void artistsSectionShowsTheGridAndAnArtistsSongs() throws InterruptedException {
        DashboardActivity dashboard = dashboard();
        click(dashboard, R.id.artists_button);
        assertEquals(View.GONE, dashboard.findViewById(R.id.segmented_group).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.recommend_button).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.artists_layout).getVisibility());
        assertArtistGrid(dashboard);

        // Cell 2 is Blondu. The expected ids are the Populara songs first, then the Manele ones.
        click(cell(dashboard, 2));
        assertEquals(View.GONE, dashboard.findViewById(R.id.artists_layout).getVisibility());
        assertEquals(Arrays.asList("pop00000002", "pop00000005", "mnl00000003", "mnl00000004"),
                ids(items(dashboard, R.id.list_view)));
    }

    @Test
    public void artistsActivityShowsTheArtistsGrid() throws InterruptedException {
        assertArtistGrid(Robolectric.buildActivity(ArtistsActivity.class).setup().get());
    }

    @Test
    public void everyTenthCountedClickTriesTheInterstitialAndTheCountSurvives() {
        DashboardActivity dashboard = dashboard();
        click(dashboard, R.id.manele_button);
        click(dashboard, R.id.populara_button);
        click(dashboard, R.id.recommend_button);
        click(dashboard, R.id.artists_button);
        // Six taps here should give a count of four, so some of these taps are not counted.
        click(cell(dashboard, 0));
        click(dashboard, R.id.favourite_button);
        assertEquals(4, clicksCounted());

        // A new dashboard goes on from the stored count of 4, so the count lives in the
        // preferences, not in the activity.
        DashboardActivity next = dashboard();
        for (int i = 0; i < 5; i++) {
            click(next, R.id.manele_button);
        }
        assertEquals(9, clicksCounted());
        // The tenth counted tap (9 + 1) brings the stored count back to 0.
        click(next, R.id.recommend_button);
        assertEquals(0, clicksCounted());
    }

    private static int clicksCounted() {
        // The default of -1 tells a missing key apart from a real count of zero.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getInt("BUTTON_PRESSED", -1);
    }

    private static void assertArtistGrid(Activity activity) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) cell(activity, i).findViewById(R.id.artist_text)).getText().toString());
        }
        assertEquals(Arrays.asList("florin Salam", "Nicolae Guta", "Blondu"), names);
        ImageView noImage = cell(activity, 0).findViewById(R.id.artist_image);
        // Cell 0 is expected to keep the logo drawable, which is the fallback for an artist
        // without an image.
        assertEquals(R.drawable.logo, shadowOf(noImage.getDrawable()).getCreatedFromResId());
        ImageView withImage = cell(activity, 2).findViewById(R.id.artist_image);
        // Glide loads the image URL asynchronously, so settle polls until a drawable appears
        // before checking that it is not the logo.
        settle(() -> withImage.getDrawable() != null);
        assertNotEquals(R.drawable.logo, shadowOf(withImage.getDrawable()).getCreatedFromResId());
    }

    private static void assertSection(Activity activity, int button, int arrow) {
        assertTrue(activity.findViewById(button).isSelected());
        // Only the section's own arrow is visible. The other arrows must be INVISIBLE, which still
        // takes up space, not GONE.
        for (int each : new int[]{R.id.arrow_manele, R.id.arrow_populara, R.id.arrow_favourite, R.id.arrow_artists}) {
            assertEquals(each == arrow ? View.VISIBLE : View.INVISIBLE, activity.findViewById(each).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.segmented_group).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.artists_layout).getVisibility());
    }

    private static void assertListedFrom(Activity activity, int count, List<SongObject> section) {
        List<String> ids = ids(section);
        List<SongObject> listed = items(activity, R.id.list_view);
        // Only the size and membership are checked, so the order and any repeats are left open.
        assertEquals(count, listed.size());
        for (SongObject song : listed) {
            assertTrue(song.getVideoId(), ids.contains(song.getVideoId()));
        }
    }
}
