package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Stand-in for the Umeng push SDK (not served by any registry): no push service is reached; it
 * keeps the enabled state in the app's preferences so that the app's push switches work, and
 * clickNotification plays a tap on a delivered news notification.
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

    /**
     * Empty in this stub, while Umeng's PushAgent uses this call to record each app launch for its
     * push statistics.
     */
    public void onAppStart() {
    }

    /**
     * A tap on a delivered notification (none is delivered while push is disabled): the message's
     * title goes where the app reads it (preferences "notification", "news_title"), and the
     * activity that the message names is started with the message's extras.
     */
    public void clickNotification(String activity, String title, Map<String, String> extras) {
        if (!isEnabled()) {
            return;
        }
        context.getSharedPreferences("notification", Context.MODE_PRIVATE).edit().putString("news_title", title).commit();
        Intent intent = new Intent().setClassName(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        context.startActivity(intent);
    }
}
