package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK (not served by any registry): no push service is reached; it
 * keeps the enabled state in the app's preferences so that the app's push switches work.
 */
public class PushAgent {
    static final String PREFS = "umeng_push_standin";
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void enable() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit();
    }

    public void disable() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit();
    }

    public boolean isEnabled() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }

    public void onAppStart() {
    }
}
