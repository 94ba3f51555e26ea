/*
 * Keeps the running Application in a static field so static helpers can reach it, and at start
 * turns on push delivery only when ActivityChecker reports it switched on. Logger writes every
 * message to the platform log under one tag. Tracker passes event ids to the analytics agent
 * through the saved instance, so tracker.track works only after onCreate has set instance.
 */
package com.rensadex.finance;

import android.app.Application;
import android.util.Log;

import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Application: keeps the instance, the app-wide logger and event tracker, and starts push when
 * the user has it switched on.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static final Logger logger = new Logger();
    public static final Tracker tracker = new Tracker();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (ActivityChecker.isPushEnabled(this)) {
            PushAgent.getInstance(this).enable();
        }
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    public static class Logger {
        private static final String TAG = "finance";

        public void e(String msg) {
            Log.e(TAG, msg);
        }

        /**
         * log and debug both write at debug level, so the two calls give the same output.
         */
        public void log(String msg) {
            Log.d(TAG, msg);
        }

        public void debug(String msg) {
            Log.d(TAG, msg);
        }

        public void info(String msg) {
            Log.i(TAG, msg);
        }
    }

    public static class Tracker {
        public void track(String eventId) {
            instance.trackEvent(eventId);
        }
    }
}
