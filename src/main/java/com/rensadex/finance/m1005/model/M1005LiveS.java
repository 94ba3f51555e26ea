/*
 * Polls the news server once a minute on a main-thread Handler and turns a change of the newest
 * live item into a notification. onStartCommand restarts the poll loop. poll signs and sends the
 * request, then reschedules itself. The reply's first item goes to onNewest, which compares it
 * with lastId and calls showNotification only when the ID has changed. lastId lives only in this
 * instance, so the first reply after the service is created records a baseline and posts nothing.
 */
package com.rensadex.finance.m1005.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.rensadex.finance.R;
import com.rensadex.finance.activitys.PushNewsFA2;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.network.ApiClient;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Live-news refresh service, started and stopped by the live settings. Every minute it asks the
 * news server for the newest item of the live column; an item newer than the last one seen is
 * posted as a notification (a tap opens it through PushNewsFA2): it rings with "high" (the chosen
 * ringtone), vibrates with "mid", neither from 22:00 to 8:00 with "silent night", and stays in the
 * status bar with "status bar refresh".
 */
public class M1005LiveS extends Service {
    /**
     * Delay between polls, 60,000 ms, used for every reschedule.
     */
    static final long POLL_MILLIS = 60 * 1000;
    /**
     * One fixed id, so each new item replaces the previous notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 1005;
    private final Handler handler = new Handler();
    /**
     * ID of the newest item seen; null until the first reply with at least one item.
     */
    private String lastId;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String time = TimeUtils.currentUnixTime(M1005LiveS.this);
            // The signature is built from the same "1", column, "0" and time values, concatenated
            // in that order, that are sent as parameters; changing one of them without the other
            // makes them disagree.
            ApiClient.getInstance().getNews("YOUR_CLIENT_KEY", "1", "NEWS_ZHI_BO", "0", time,
                    TimeUtils.signKey("1" + "NEWS_ZHI_BO" + "0" + time), new Callback<NewsResponse>() {
                        @Override
                        public void success(NewsResponse response, Response raw) {
                            // Only the first item of the list is used; a null reply or an empty
                            // list leaves lastId unchanged.
                            if (response != null && !response.getList().isEmpty()) {
                                onNewest(response.getList().get(0));
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
            // Scheduled right after sending rather than in the callback, so the loop goes on
            // whether the request succeeds, fails or is slow, and a late reply can arrive after
            // the next poll has started.
            handler.postDelayed(this, POLL_MILLIS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending run first keeps repeated starts from running two loops; each start
        // also polls at once.
        handler.removeCallbacks(poll);
        handler.post(poll);
        // START_STICKY asks the system to recreate the service after it is killed; lastId then
        // starts as null again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the loop; a request already sent can still reach onNewest afterwards.
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onNewest(NewsResponse.News news) {
        // Example: lastId null and the item is "42" gives no notification but stores "42"; a later
        // "43" notifies; "43" again does not.
        if (lastId != null && !lastId.equals(news.getNewsID())) {
            showNotification(news);
        }
        lastId = news.getNewsID();
    }

    private void showNotification(NewsResponse.News news) {
        // commit writes the title to the "notification" preferences synchronously, before the
        // notification is built.
        getSharedPreferences("notification", Context.MODE_PRIVATE).edit()
                .putString("news_title", news.getNewsTitle()).commit();
        Intent open = new Intent(this, PushNewsFA2.class).putExtra("nid", news.getNewsID())
                .putExtra("publish", news.getNewsTime()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean statusBar = ActivityChecker.isLiveStatusBarRefresh(this);
        // With status bar refresh on, the notification is ongoing and not auto-cancelled, so it
        // stays until the next one replaces it; otherwise a tap removes it.
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.m1005_live_title)).setContentText(news.getNewsTitle())
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setOngoing(statusBar).setAutoCancel(!statusBar);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The quiet window wraps midnight: 23:00 and 07:59 are quiet, 08:00 and 21:59 are not.
        boolean quiet = ActivityChecker.isLiveSilentNight(this) && (hour >= 22 || hour < 8);
        if (!quiet && ActivityChecker.isLiveStateHigh(this)) {
            String sound = ActivityChecker.getNotificationSound(this);
            // An empty stored sound falls back to the system's default notification ringtone.
            builder.setSound(sound.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    : Uri.parse(sound));
        }
        if (!quiet && ActivityChecker.isLiveStateMid(this)) {
            // Pattern: wait 0 ms, vibrate 300 ms, pause 200 ms, vibrate 300 ms.
            builder.setVibrate(new long[]{0, 300, 200, 300});
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
