package com.cydarex.jyh.ui.view;

/**
 * Receives one call when a refresh ends and one when a load-more ends.
 */
public interface PlaybackListener {
    void onRefreshComplete();
    void onLoadMoreComplete();
}
