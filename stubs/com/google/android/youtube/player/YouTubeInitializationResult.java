package com.google.android.youtube.player;

/**
 * Stand-in for the reason a player failed to start; the stand-in player always starts.
 */
public class YouTubeInitializationResult {
}
