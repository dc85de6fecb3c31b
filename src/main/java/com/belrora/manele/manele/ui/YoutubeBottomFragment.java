/*
 * Bottom panel with one button that logs an analytics event and opens the current dashboard video
 * in the YouTube app when that app can handle it. The video id is read from the static
 * DashboardActivity.mVideoId when the button is tapped.
 */
package com.belrora.manele.manele.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.youtube.player.YouTubeIntents;
import com.belrora.manele.manele.R;

public class YoutubeBottomFragment extends Fragment {

    private static final String PLAY_IN_YOUTUBE = "PLAY_IN_YOUTUBE";

    private RelativeLayout playInYoutubeApp;

    private static final String SONG_ID = "SONG_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_bottom, container, false);
        playInYoutubeApp = view.findViewById(R.id.play_in_youtube_button);
        playInYoutubeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the resolve check, so a tap is counted even when no
                // player opens.
                createEvent(PLAY_IN_YOUTUBE, DashboardActivity.mVideoId);
                if (YouTubeIntents.canResolvePlayVideoIntent(getContext())) {
                    startActivity(YouTubeIntents.createPlayVideoIntent(getContext(), DashboardActivity.mVideoId));
                }
            }
        });
        return view;
    }

    /**
     * Attaches the song id under SONG_ID. When Answers has no instance, the event is dropped
     * without logging.
     */
    public static void createEvent(String eventName, String songId) {
        CustomEvent customEvent = new CustomEvent(eventName);
        if (Answers.getInstance() != null) {
            customEvent.putCustomAttribute(SONG_ID, songId);
            Answers.getInstance().logCustom(customEvent);
        }
    }
}
