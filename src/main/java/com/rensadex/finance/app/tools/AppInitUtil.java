package com.rensadex.finance.app.tools;

import android.app.Activity;

import com.umeng.message.PushAgent;

/**
 * Start-up work of an entry screen.
 */
public class AppInitUtil {

    public static void init(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }
}
