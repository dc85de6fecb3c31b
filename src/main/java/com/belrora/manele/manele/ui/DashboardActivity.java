/*
 * Runs the main screen. It shows a random pick of songs from one of two categories, the saved
 * favourites, or a grid of artists, and it plays a tapped song's video in a draggable YouTube
 * panel. Songs come from the presenter's cache or, on a miss, from a bundled asset, and are held
 * in songs. Each list shown is wrapped in a new arrayAdapter. The tab buttons keep their selected
 * flags and arrow icons in step, and those flags decide what the size selector and the recommend
 * button regenerate. Clicks on the two category tabs, the recommend button and an artist bump a
 * press counter held by the presenter; when it reaches SHOW_ADD_AT_CLICKS, a loaded interstitial
 * is shown and the counter resets.
 */
package com.belrora.manele.manele.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.belrora.manele.manele.R;
import com.belrora.manele.manele.Utils;
import com.belrora.manele.manele.adapters.ArtistAdapter;
import com.belrora.manele.manele.adapters.ListAdapter;
import com.belrora.manele.manele.managers.cache.CacheManager;
import com.belrora.manele.manele.model.Artist;
import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_main)
public class DashboardActivity extends RoboFragmentActivity implements DashboardAdapterListener, DashboardView, ArtistsAdapterListener {

    /**
     * Event names are passed to Utils.createEvent or used as Answers custom events. PIESA and
     * ARTIST below are the attribute keys attached to the favourite and artist events.
     */
    private static final String GENERATE_EVENT = "GENERATE_NEW_SONGS";
    private static final String FAVORITE_EVENT = "FAVORITE_EVENT";
    private static final String ARTIST_EVENT = "ARTIST_EVENT";
    private static final String MANELE_EVENT = "MANELE";
    private static final String POPULARA_EVENT = "POPULARA";

    private static final String PIESA = "PIESA";
    private static final String ARTIST = "ARTIST";
    /**
     * Press count at which an interstitial is shown and the presenter's counter is set back to 0;
     * with 10, the tenth counted click shows it.
     */
    public static final int SHOW_ADD_AT_CLICKS = 10;

    @Inject
    private CacheManager cacheManager;
    @Inject
    private DashboardPresenter presenter;
    private YouTubePlayer youtubePlayer;
    /**
     * Holds both song categories. updateLocalList replaces it, and it is read whenever a list is
     * regenerated or an artist is searched.
     */
    private Song songs;
    private boolean isFullscreen;
    /**
     * Static, so the id of the last tapped video outlives this instance; the player callback loads
     * it once initialization succeeds.
     */
    public static String mVideoId;
    /**
     * Adapter currently attached to listView. Item taps and favourite removal read it, and each
     * list change builds a new one.
     */
    private ListAdapter arrayAdapter;

    @InjectView(R.id.list_view)
    private ListView listView;

    @InjectView(R.id.segmented_group)
    private SegmentedGroup segmentedGroup;
    @InjectView(R.id.manele_button)
    private RelativeLayout maneleButton;
    @InjectView(R.id.populara_button)
    private RelativeLayout popularaButton;
    @InjectView(R.id.favourite_button)
    private RelativeLayout favoriteButton;
    @InjectView(R.id.artists_button)
    private RelativeLayout artistsButton;

    @InjectView(R.id.draggable_panel)
    private DraggablePanel draggablePanel;

    @InjectView(R.id.recommend_button)
    private Button recommendButton;
    @InjectView(R.id.arrow_manele)
    private ImageView arrowManele;
    @InjectView(R.id.arrow_populara)
    private ImageView arrowPopulara;
    @InjectView(R.id.arrow_favourite)
    private ImageView arrowFavorite;
    @InjectView(R.id.arrow_artists)
    private ImageView arrowArtists;
    @InjectView(R.id.adView)
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Buffer behind the random lists; generateList clears and refills it before wrapping it in a
     * new adapter.
     */
    private List<SongObject> arrayList = new ArrayList<>();
    @InjectView(R.id.categories_grid_view)
    private GridView gridView;
    @InjectView(R.id.artists_layout)
    private RelativeLayout artistsLayout;

    private ArtistAdapter artistsAdapter;

    /**
     * How many songs generateList picks. The segmented group sets it to 5, 10, 15, 20 or 25, and
     * to 5 for any other id.
     */
    private int numberItems = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached first because the cache calls just below go through the presenter.
        presenter.attachView(this);
        youtubeFragment = new YouTubePlayerSupportFragment();
        // The cache holds both categories. On a miss, the bundled asset named file is parsed and
        // stored, so later launches read it from the cache.
        songs = presenter.getAllSongsFromCache();
        if (songs == null) {
            songs = Utils.loadJSONFromAsset(this, "file");
            presenter.addAllSongsToCache(songs);
        }

        // Ads load before initListeners, which attaches a listener to mInterstitialAd and would
        // hit a null field otherwise.
        loadAds();
        // The panel hands its listener on to its view in initializeView, so it is set first.
        hookDraggablePanelListeners();
        // The YouTube fragment is created above, so it exists when it is set as the panel's top
        // fragment.
        initializeDraggablePanel();
        initializeYoutubeFragment();
        initListeners();

        // Starts on the first category: its button is selected so the size selector and recommend
        // button regenerate from it, and only its arrow shows.
        maneleButton.setSelected(true);
        arrowManele.setVisibility(View.VISIBLE);
        arrowPopulara.setVisibility(View.INVISIBLE);
        arrowFavorite.setVisibility(View.INVISIBLE);
        arrowArtists.setVisibility(View.INVISIBLE);

        numberItems = 5;
        generateList(songs.getManele());
        Utils.createEvent(MANELE_EVENT);
    }

    @Override
    public void onDestroy() {
        // The player is only set after initialization succeeds, so it may still be null here.
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        super.onDestroy();
        presenter.detachView(false);
    }

    private void loadAds() {
        MobileAds.initialize(this, getString(R.string.admob_app_code));
        //banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_click_add));
        // The interstitial is requested now so it can be ready by the first threshold; onAdClosed
        // requests the next one.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only if one has finished loading; callers reset the counter either
     * way.
     */
    private void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Picks numberItems songs at random with replacement, so a song can repeat; for example,
     * numberItems 5 on a list of 3 still yields 5 rows. The list must not be empty, since
     * Random.nextInt(0) throws IllegalArgumentException.
     */
    private void generateList(List<SongObject> list) {
        arrayList.clear();
        for (int i = 0; i < numberItems; i++) {
            SongObject song = list.get(new Random().nextInt(list.size()));
            arrayList.add(song);
        }
        arrayAdapter = new ListAdapter(this, arrayList, this, false);
        listView.setAdapter(arrayAdapter);
    }

    @Override
    public void onBackPressed() {
        // While the player panel is showing maximized, Back only minimizes it. A second Back then
        // falls through to the default behaviour.
        if (draggablePanel.getVisibility() == View.VISIBLE && draggablePanel.isMaximized()) {
            draggablePanel.minimize();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts asynchronous player setup with the developer key. Item taps and a failed play or load
     * call this again, each time with a fresh callback.
     */
    private void initializeYoutubeFragment() {
        youtubeFragment.initialize(getString(R.string.DEVELOPER_KEY), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                                boolean wasRestored) {
                // A restored player is kept too: an instance recreated, for example on rotation,
                // holds no player yet.
                youtubePlayer = player;

                player.setShowFullscreenButton(false);
                // Nothing plays until a list item has set mVideoId.
                if (mVideoId != null && youtubePlayer != null) {
                    // A restored player resumes its own video, while a new one loads mVideoId. If
                    // the player throws IllegalStateException, setup is started again.
                    if (wasRestored) {
                        try {
                            youtubePlayer.play();
                        } catch (IllegalStateException e) {
                            initializeYoutubeFragment();
                        }
                    } else {
                        try {
                            youtubePlayer.loadVideo(mVideoId);
                        } catch (IllegalStateException e) {
                            initializeYoutubeFragment();
                        }
                    }

                }
            }

            // On failure youtubePlayer stays as it was, so playVideo and pauseVideo do nothing
            // while it is null.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /**
     * The fragment manager and both fragments are given to the panel before initializeView builds
     * its view from them.
     */
    private void initializeDraggablePanel() {
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(youtubeFragment);
        YoutubeBottomFragment youtubeBottomFragment = new YoutubeBottomFragment();
        draggablePanel.setBottomFragment(youtubeBottomFragment);
        draggablePanel.initializeView();
    }

    private void hookDraggablePanelListeners() {
        // Tapping the minimized panel maximizes it. Maximizing resumes playback and closing to
        // either side pauses it, while minimizing leaves playback running.
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                Log.d("TAG", "maximized");
                playVideo();
            }

            @Override
            public void onMinimized() {
                Log.d("TAG", "minimized");
            }

            @Override
            public void onClosedToLeft() {
                pauseVideo();
            }

            @Override
            public void onClosedToRight() {
                pauseVideo();
            }
        });
    }

    private void pauseVideo() {
        // the player is set asynchronously once the fragment has initialized
        if (youtubePlayer != null && youtubePlayer.isPlaying()) {
            youtubePlayer.pause();
        }
    }

    private void playVideo() {
        // Calls play only when a player exists and is not already playing.
        if (youtubePlayer != null && !youtubePlayer.isPlaying()) {
            youtubePlayer.play();
        }
    }

    private void initListeners() {
        // Changing the list size regenerates the current category at once. On the favourites or
        // artists tab neither category flag is set, so only numberItems changes, and it applies on
        // the next category click.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.button5:
                        numberItems = 5;
                        break;
                    case R.id.button10:
                        numberItems = 10;
                        break;
                    case R.id.button15:
                        numberItems = 15;
                        break;
                    case R.id.button20:
                        numberItems = 20;
                        break;
                    case R.id.button25:
                        numberItems = 25;
                        break;
                    default:
                        numberItems = 5;
                        break;
                }

                if (maneleButton.isSelected()) {
                    generateList(songs.getManele());
                } else if (popularaButton.isSelected()) {
                    generateList(songs.getPopulara());
                }
            }
        });

        maneleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayList.clear();

                recommendButton.setVisibility(View.VISIBLE);
                // favoriteButton is never marked selected; tabs are told apart by the two category
                // flags and by which arrow is visible.
                maneleButton.setSelected(true);
                popularaButton.setSelected(false);
                artistsButton.setSelected(false);

                arrowManele.setVisibility(View.VISIBLE);
                arrowPopulara.setVisibility(View.INVISIBLE);
                arrowFavorite.setVisibility(View.INVISIBLE);
                arrowArtists.setVisibility(View.INVISIBLE);

                artistsLayout.setVisibility(View.GONE);
                segmentedGroup.setVisibility(View.VISIBLE);

                generateList(songs.getManele());
                Utils.createEvent(MANELE_EVENT);

                // The counter lives in the presenter and is shared with the other tab, recommend
                // and artist clicks. For example, at 9 this press makes it 10, which shows a
                // loaded ad and resets the counter to 0.
                presenter.increaseNumberOfButtonsPressed();
                if (presenter.getNumberOfButtonsPressed() >= SHOW_ADD_AT_CLICKS) {
                    showAd();
                    presenter.setNumberOfButtonsPressed(0);
                }
            }
        });

        popularaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendButton.setVisibility(View.VISIBLE);

                arrayList.clear();
                popularaButton.setSelected(true);
                maneleButton.setSelected(false);
                artistsButton.setSelected(false);

                arrowManele.setVisibility(View.INVISIBLE);
                arrowPopulara.setVisibility(View.VISIBLE);
                arrowFavorite.setVisibility(View.INVISIBLE);
                arrowArtists.setVisibility(View.INVISIBLE);
                artistsLayout.setVisibility(View.GONE);

                segmentedGroup.setVisibility(View.VISIBLE);

                generateList(songs.getPopulara());
                Utils.createEvent(POPULARA_EVENT);

                presenter.increaseNumberOfButtonsPressed();
                if (presenter.getNumberOfButtonsPressed() >= SHOW_ADD_AT_CLICKS) {
                    showAd();
                    presenter.setNumberOfButtonsPressed(0);
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites tab: the random controls are hidden and neither category flag is set,
                // so nothing regenerates a random list here.
                recommendButton.setVisibility(View.GONE);

                arrowManele.setVisibility(View.INVISIBLE);
                arrowPopulara.setVisibility(View.INVISIBLE);
                arrowArtists.setVisibility(View.INVISIBLE);
                arrowFavorite.setVisibility(View.VISIBLE);

                segmentedGroup.setVisibility(View.GONE);

                maneleButton.setSelected(false);
                popularaButton.setSelected(false);
                artistsButton.setSelected(false);

                artistsLayout.setVisibility(View.GONE);

                // Lists the presenter's favourites directly instead of a random pick. The visible
                // favourite arrow later tells onFavouriteButtonClicked to drop rows that are
                // unfavourited.
                arrayAdapter = new ListAdapter(DashboardActivity.this, presenter.getListFromFavourites(), DashboardActivity.this, false);
                listView.setAdapter(arrayAdapter);
            }
        });

        artistsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recommendButton.setVisibility(View.GONE);
                segmentedGroup.setVisibility(View.GONE);

                arrowManele.setVisibility(View.INVISIBLE);
                arrowPopulara.setVisibility(View.INVISIBLE);
                arrowArtists.setVisibility(View.VISIBLE);
                arrowFavorite.setVisibility(View.INVISIBLE);

                maneleButton.setSelected(false);
                popularaButton.setSelected(false);
                artistsButton.setSelected(true);

                artistsLayout.setVisibility(View.VISIBLE);

                // Artists are parsed from assets on each tap of this tab, and the grid gets a new
                // adapter with this activity receiving artist clicks.
                List<Artist> artists = Utils.loadArtistJSONFromAsset(DashboardActivity.this);
                artistsAdapter = new ArtistAdapter(DashboardActivity.this, artists, DashboardActivity.this);
                gridView.setAdapter(artistsAdapter);
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial once one is dismissed, so a later threshold has
                // an ad ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.createEvent(GENERATE_EVENT);

                // When the first category is not selected, the second one is regenerated.
                if (maneleButton.isSelected()) {
                    generateList(songs.getManele());
                } else {
                    generateList(songs.getPopulara());
                }

                presenter.increaseNumberOfButtonsPressed();
                if (presenter.getNumberOfButtonsPressed() == SHOW_ADD_AT_CLICKS) {
                    showAd();
                    presenter.setNumberOfButtonsPressed(0);
                }
            }
        });

        // Plays the tapped song: it stores the song's video id, shows and maximizes the panel, and
        // restarts player setup. If a player already exists the video also loads right away, and
        // setup is retried on an illegal state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (arrayAdapter != null) {
                    SongObject currentItem = arrayAdapter.getItem(i);
                    mVideoId = currentItem.getVideoId();
                    draggablePanel.setVisibility(View.VISIBLE);
                    draggablePanel.maximize();
                    initializeYoutubeFragment();
                    if (youtubePlayer != null) {
                        try {
                            youtubePlayer.loadVideo(mVideoId);
                        } catch (IllegalStateException e) {
                            initializeYoutubeFragment();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFavouriteButtonClicked(int index, SongObject songObject) {
        // isFavourite may return null, which counts as not favourite, so the tap adds the song.
        if (songObject.isFavourite() != null && songObject.isFavourite()) {
            presenter.removeFromFavourites(songObject);
            Toast.makeText(this, getString(R.string.not_favourite_text), Toast.LENGTH_SHORT).show();
            songObject.setIsFavourite(false);
            // The row is removed from the list at once only on the favourites tab, which is marked
            // by its visible arrow.
            if (arrowFavorite.getVisibility() == View.VISIBLE && arrayAdapter != null) {
                arrayAdapter.removeItem(index);
            }
        } else {
            presenter.addToFavourites(songObject);
            CustomEvent event = new CustomEvent(FAVORITE_EVENT);
            event.putCustomAttribute(PIESA, songObject.getNumePiesa());
            if (Answers.getInstance() != null) {
                Answers.getInstance().logCustom(event);
            }
            Toast.makeText(this, getString(R.string.favourite_text), Toast.LENGTH_SHORT).show();
            songObject.setIsFavourite(true);
        }
        // Either way the presenter receives the changed song so it can update the full stored
        // list.
        presenter.updateFullSongsList(songObject);
    }

    @Override
    public void updateLocalList(Song songs) {
        // Replaces the held categories and redraws the current adapter; rows already picked keep
        // their objects until the list is regenerated.
        this.songs = songs;
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onArtistClicked(Artist artist) {
        // Hides the grid so the artist's songs show in the list.
        artistsLayout.setVisibility(View.GONE);
        CustomEvent event = new CustomEvent(ARTIST_EVENT);
        event.putCustomAttribute(ARTIST, artist.getArtistName());

        if (Answers.getInstance() != null) {
            Answers.getInstance().logCustom(event);
        }

        // Counts toward the same ad threshold as the tab and recommend clicks.
        presenter.increaseNumberOfButtonsPressed();
        if (presenter.getNumberOfButtonsPressed() >= SHOW_ADD_AT_CLICKS) {
            showAd();
            presenter.setNumberOfButtonsPressed(0);
        }

        // Matches artist names by substring, ignoring case, searching the second category before
        // the first. For example, the name "ab" matches artists "Ab Cd" and "Cab", and a song
        // found in both categories appears twice.
        List<SongObject> artistSongs = new ArrayList<>();
        String artistName = artist.getArtistName().toLowerCase();
        for (SongObject song : songs.getPopulara()) {
            if (song.getArtist().toLowerCase().contains(artistName)) {
                artistSongs.add(song);
            }
        }
        for (SongObject song : songs.getManele()) {
            if (song.getArtist().toLowerCase().contains(artistName)) {
                artistSongs.add(song);
            }
        }

        arrayAdapter = new ListAdapter(DashboardActivity.this, artistSongs, DashboardActivity.this, false);
        listView.setAdapter(arrayAdapter);
    }
}
