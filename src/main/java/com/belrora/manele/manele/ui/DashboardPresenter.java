/*
 * Connects the dashboard screen to the song stores: favourites and the cached song catalogue go
 * through GlobalManager, and a button-press counter goes through SessionManager. Most methods pass
 * straight through to a manager. updateFullSongsList is the only asynchronous path. It rewrites
 * one song's favourite flag in the cached catalogue on an IO thread, saves the catalogue back and
 * hands the result to the attached view on the main thread. attachView must run before that result
 * arrives, because onNext calls the view directly.
 */
package com.belrora.manele.manele.ui;

import android.util.Log;

import com.belrora.manele.manele.managers.GlobalManager;
import com.belrora.manele.manele.managers.SessionManager;
import com.belrora.manele.manele.model.Song;
import com.belrora.manele.manele.model.SongObject;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardPresenter extends BasePresenter<DashboardView> {

    private static final String TAG = DashboardPresenter.class.getSimpleName();

    private GlobalManager globalManager;
    /**
     * Set by attachView, cleared by detachView and read from the onNext callback in
     * updateFullSongsList.
     */
    private DashboardView view;
    private SessionManager sessionManager;

    @Inject
    public DashboardPresenter(GlobalManager globalManager, SessionManager sessionManager) {
        this.globalManager = globalManager;
        this.sessionManager = sessionManager;
    }

    @Override
    public void attachView(DashboardView view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // retainInstance is ignored, so every detach clears the view reference.
        unSubscribeAll();
        view = null;
    }

    public void addToFavourites(SongObject songObject) {
        globalManager.addSongToFavourite(songObject);
    }

    public List<SongObject> getListFromFavourites() {
        return globalManager.getSongsFromFavourites();
    }

    /**
     * Reads the stored count and writes it back plus one, so a stored 3 becomes 4.
     */
    public void increaseNumberOfButtonsPressed() {
        Integer value = sessionManager.getNumberOfButtonsPressed();
        value += 1;

        sessionManager.setNumberOfButtonsPressed(value);
    }

    public Integer getNumberOfButtonsPressed() {
        return sessionManager.getNumberOfButtonsPressed();
    }

    public void setNumberOfButtonsPressed(int numberOfButtons) {
        sessionManager.setNumberOfButtonsPressed(numberOfButtons);
    }

    public Song getAllSongsFromCache() {
        return globalManager.getAllSongsFromCache();
    }

    public void removeFromFavourites(SongObject songObject) {
        globalManager.removeSongFromFavourites(songObject);
    }


    /**
     * Looks up the song by videoId in the populara list first and falls back to manele only when
     * populara has no match. Only the first match is updated, so a song present in both lists
     * changes only in populara. The cached Song is changed in place and then written back whole.
     */
    public void updateFullSongsList(SongObject songObject) {
        addSubscription(globalManager.getAllSongsFromCacheObservable()
                .flatMap(songs -> {
                    boolean found = false;
                    for (SongObject cachedSong : songs.getPopulara()) {
                        if (cachedSong.getVideoId().equals(songObject.getVideoId())) {
                            cachedSong.setIsFavourite(songObject.isFavourite());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        for (SongObject cachedSong : songs.getManele()) {
                            if (cachedSong.getVideoId().equals(songObject.getVideoId())) {
                                cachedSong.setIsFavourite(songObject.isFavourite());
                                break;
                            }
                        }
                    }
                    // Emits the same changed Song, so the save and the view both see the edited
                    // catalogue.
                    return Observable.fromCallable(() -> songs);
                })
                .doOnNext(song -> {
                    // The save runs on the IO thread chosen by subscribeOn, before the switch to
                    // the main thread.
                    globalManager.addAllSongsToCache(song);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Song>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to update list", e);
                    }

                    @Override
                    public void onNext(Song response) {
                        Log.d(TAG, "list update successfully");
                        // Runs on the main thread because of observeOn, so the view receives the
                        // updated catalogue there.
                        view.updateLocalList(response);
                    }
                }));
    }

    public void addAllSongsToCache(Song songs) {
        globalManager.addAllSongsToCache(songs);
    }

}
