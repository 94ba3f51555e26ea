/*
 * Start-up for an entry screen: it registers the app start with the Umeng push agent, then opens
 * the alert database only to check whether any alert is stored, and starts AlertPriceS if one is.
 */
package com.rensadex.finance.app.tools;

import android.app.Activity;
import android.content.Intent;

import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.services.AlertPriceS;
import com.umeng.message.PushAgent;

/**
 * Start-up work of an entry screen; with price alerts kept, their background check starts.
 */
public class AppInitUtil {

    public static void init(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
        AlertDatabase alerts = new AlertDatabase(activity);
        alerts.open();
        boolean any = !alerts.queryAll().isEmpty();
        // The database is closed before the service starts; with no alerts, no service is started
        // here.
        alerts.close();
        if (any) {
            activity.startService(new Intent(activity, AlertPriceS.class));
        }
    }
}
