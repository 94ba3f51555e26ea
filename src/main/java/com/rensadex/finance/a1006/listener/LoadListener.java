package com.rensadex.finance.a1006.listener;

/**
 * Implemented by the host of the K-line page.
 */
public interface LoadListener {
    /** A K-line load has ended, whatever its outcome. */
    void onKLineLoaded();

    /** The chart was tapped twice within 500 ms. */
    void onDoubleTap();
}
