package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player's interface: the members the app calls.
 */
public interface YouTubePlayer {

    void setShowFullscreenButton(boolean show);

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
