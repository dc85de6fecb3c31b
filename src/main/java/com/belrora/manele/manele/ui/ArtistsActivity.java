/*
 * Screen that fills a grid with the artists returned by Utils.loadArtistJSONFromAsset, through an
 * ArtistAdapter for which the activity itself is the click listener.
 */
package com.belrora.manele.manele.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.belrora.manele.manele.R;
import com.belrora.manele.manele.Utils;
import com.belrora.manele.manele.adapters.ArtistAdapter;
import com.belrora.manele.manele.model.Artist;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_categories)
public class ArtistsActivity extends RoboFragmentActivity implements ArtistsAdapterListener {

    /**
     * RoboGuice injects this from the ContentView layout during super.onCreate, so it is usable
     * only after that call.
     */
    @InjectView(R.id.categories_grid_view)
    private GridView gridView;
    private ArtistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Artist> artistList = new ArrayList<>();
        final Artist artist = new Artist();
        artist.setArtistName("florin Salam");
        artistList.add(artist);
        final Artist artist2 = new Artist();
        artist2.setArtistName("Nicolae Guta");
        artistList.add(artist2);
        final Artist artist3 = new Artist();
        artist3.setArtistName("Blondu");
        artistList.add(artist3);
        List<Artist> artists = Utils.loadArtistJSONFromAsset(this);
        // The activity is passed twice: once as the context and once as the ArtistsAdapterListener
        // that receives clicks.
        adapter = new ArtistAdapter(this, artists, this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onArtistClicked(Artist artist) {
    }
}
