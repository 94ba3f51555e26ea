/*
 * Returns a new main-looper Handler on each call, and work posted to it runs on the UI thread.
 */
package com.rensadex.finance.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThreadPoster {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
