/*
 * refresh reads the hq selection from SelectedStore and builds a signed custom.php address by
 * hand. It then enqueues the request with OkHttp, so the outcome arrives later on OkHttp's thread
 * and not on the caller's. Only a 2xx reply changes state: its body goes to ActivityChecker, and
 * the broadcast that follows makes the widgets redraw from that stored text.
 */
package com.rensadex.finance.a1006.util;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1006.receiver.CustomAppWidgetProvider;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The widget's quotes: fetches custom.php for the "hq" watch list off the main thread, stores the
 * answer (ActivityChecker.getWidgetQuotes) and has every widget rebuild from it. A failed fetch
 * keeps the stored quotes.
 */
public class CacheManager {

    public void refresh(Context context) {
        // The application context is kept because the callbacks run after refresh returns,
        // possibly when the calling component is gone.
        final Context app = context.getApplicationContext();
        String flag = CustomAppWidgetProvider.flagHq;
        SelectedStore store = new SelectedStore(app, flag);
        String selected = store.getSelected();
        // The store is closed right after reading, before any network work starts.
        store.close();
        // Signed as the quote lists sign custom.php: "custom", the normalized time, token and key.
        String timestamp = TimeUtils.currentUnixTime(app);
        String key = TimeUtils.signKey("custom" + TimeUtils.normalize(timestamp) + ApiUrls.getUdpToken(flag) + ApiUrls.getUdpKey(flag));
        // The query is assembled by hand, so the '|' between codes is percent-encoded; for
        // example, a selection "A|B" becomes code=A%7CB.
        String url = ApiUrls.getBaseUrl(flag) + "custom.php?excode=custom&code=" + selected.replace("|", "%7C")
                + "&time=" + timestamp + "&token=" + ApiUrls.getUdpToken(flag) + "&key=" + key;
        // enqueue returns at once and runs the call on OkHttp's own thread, so neither callback
        // runs on the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyApplication.logger.e("widget quotes: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx reply is logged and dropped, leaving the stored quotes untouched.
                if (!response.isSuccessful()) {
                    MyApplication.logger.e("widget quotes: HTTP " + response.code());
                    return;
                }
                // The body is stored as raw text; parsing happens later, when
                // a1006.util.JsonParser reads it back.
                ActivityChecker.setWidgetQuotes(app, response.body().string());
                ComponentName provider = new ComponentName(app, CustomAppWidgetProvider.class);
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.setComponent(provider);
                // The broadcast is addressed to every id of this provider, so every placed widget
                // refreshes; with none placed, the id array is empty.
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(provider));
                app.sendBroadcast(update);
            }
        });
    }
}
