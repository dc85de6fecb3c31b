package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the YouTube player fragment, which needs the YouTube app: it shows and plays
 * nothing. initialize answers at once with a player that keeps the id of the video it was told to
 * load and whether it is playing; once released, the player refuses every call, and the next
 * initialize hands over a new one.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private Player player;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player == null || player.released) {
            player = new Player();
        }
        listener.onInitializationSuccess(this, player, false);
    }

    static class Player implements YouTubePlayer {
        String videoId;
        boolean playing;
        boolean released;

        @Override
        public void setShowFullscreenButton(boolean show) {
            checkNotReleased();
        }

        @Override
        public void loadVideo(String videoId) {
            checkNotReleased();
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void play() {
            checkNotReleased();
            playing = videoId != null;
        }

        @Override
        public void pause() {
            checkNotReleased();
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            checkNotReleased();
            return playing;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }
    }
}
