package com.cydarex.jyh.ui.view;

/**
 * Receives one call when playback starts and one when it stops.
 */
public interface PlaybackListener {
    void onStart();
    void onStop();
}
