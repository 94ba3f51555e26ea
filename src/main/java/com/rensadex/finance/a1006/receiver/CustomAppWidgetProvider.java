/*
 * Drives a home-screen list widget of quotes. loadQuotes parses quote JSON from ActivityChecker
 * into the static quoteList and, when the counts line up, tags each quote with its exchange from
 * the selected list. buildViews wires the list to WidgetService, the refresh button, the open-app
 * image and a per-row click template, sets or cancels the auto-refresh alarm, and pushes the
 * views. Refresh taps and alarm ticks reach onReceive as syncClickAction, which refreshes the
 * cache, reloads and rebuilds. Row clicks open PriceFA from quoteList, so they need a load to have
 * filled it.
 */
package com.rensadex.finance.a1006.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.udp.UdpManager;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.util.CacheManager;
import com.rensadex.finance.a1006.util.JsonParser;
import com.rensadex.finance.a1006.services.WidgetService;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomAppWidgetProvider extends AppWidgetProvider {
    /**
     * Sent by both the refresh button and the repeating alarm, so a timed refresh runs the same
     * path as a tap.
     */
    private final static String syncClickAction = "com.rensadex.financeautomaticWidgetSyncButtonClick";
    private final static String openAppAction = "com.rensadex.financea1006.widget.open_app";
    public static final String toDetailAction = "com.rensadex.financea1006.widget.to_detail";
    public static final String flagHq = "hq";
    
    private UdpManager udpManager;
    private String lastUpdateTime;
    
    /**
     * Static, so every provider instance and getQuotes callers share one list; it stays null until
     * a load finds non-empty JSON, and empty JSON keeps the previous list.
     */
    private static ArrayList<PriceData> quoteList;

    private synchronized void loadQuotes(Context context) {
        final String json_azixuan = ActivityChecker.getWidgetQuotes(context);
        if (!json_azixuan.equals("")) {
            quoteList = (ArrayList<PriceData>) new JsonParser().parseQuotes(json_azixuan);
            SelectedStore store = new SelectedStore(context, flagHq);
            String selectedStr = store.getSelected();
            // Entries are comma-separated, and the exchange is the text before the first "|",
            // matched to quotes by position: "A|x,B|y" gives quote 0 exchange A and quote 1
            // exchange B. With a different count no exchange is set, and an entry without "|"
            // makes substring throw.
            String[] selected = selectedStr.split(",");
            if (quoteList.size() == selected.length) {
                for (int i = 0; i < selected.length; i = i + 1) {
                    String exchange = selected[i].substring(0, selected[i].indexOf("|"));
                    quoteList.get(i).setExchange(exchange);
                }
            }
            store.close();
        }
    }

    public static ArrayList<PriceData> getQuotes() {
        return quoteList;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Loaded once before the loop so every widget in this update renders from the same list.
        loadQuotes(context);
        for (int appWidgetId: appWidgetIds) {
            buildViews(context, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Rebuilds the whole view set for one widget and pushes it itself; callers here ignore the
     * returned views.
     */
    private RemoteViews buildViews(Context context, int appWidgetId) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.a1006_app_widget_layout);
        Intent intent = new Intent(context, WidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes intents for different widget ids
        // unequal, since Intent equality ignores extras, so each widget gets its own list adapter.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        widgetView.setRemoteAdapter(R.id.listViewWidget, intent);
        
        widgetView.setOnClickPendingIntent(R.id.btn_refresh, buildSelfPendingIntent(context, appWidgetId, syncClickAction));
        widgetView.setOnClickPendingIntent(R.id.img, buildActionPendingIntent(context, openAppAction));
        widgetView.setTextViewText(R.id.widget_update_time, formatUpdateTime(context));
        widgetView.setEmptyView(R.id.listViewWidget, R.id.empty_view);

        Intent clickIntent = new Intent(context, CustomAppWidgetProvider.class);
        clickIntent.setAction(toDetailAction);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Same technique: request code 0 is shared, so the per-widget data keeps each template
        // separate, and FLAG_UPDATE_CURRENT refreshes its extras. Row clicks fill in the
        // "position" extra that onReceive reads.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setPendingIntentTemplate(R.id.listViewWidget, pendingIntent);
        
        // 按设置的间隔自动刷新，或仅手动刷新
        Calendar c = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The setting is either "refresh_non_auto" or a number of seconds; anything else makes
        // parseInt throw. For "30" the first alarm fires 30000 ms from now and then every 30000
        // ms.
        if (!ActivityChecker.getWidgetRefresh(context).equals("refresh_non_auto")) {
            // Cancelling first removes any alarm already set with this widget's sync
            // PendingIntent.
            alarmManager.cancel(buildSelfPendingIntent(context, appWidgetId, syncClickAction));
            int seconds = Integer.parseInt(ActivityChecker.getWidgetRefresh(context));
            widgetView.setTextViewText(R.id.tv_refresh, seconds + "秒自动刷新");
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + seconds * 1000, seconds * 1000, buildSelfPendingIntent(context, appWidgetId, syncClickAction));
        } else {
            alarmManager.cancel(buildSelfPendingIntent(context, appWidgetId, syncClickAction));
            widgetView.setTextViewText(R.id.tv_refresh, "手动刷新");
        }
        
        pushViews(context, appWidgetId, widgetView);
        return widgetView;
    }

    /**
     * updateAppWidget replaces the widget's views, then notifyAppWidgetViewDataChanged makes the
     * list's factory reload its data, which is how refreshed quotes reach the rows.
     */
    public void pushViews(Context context, int appWidgetId, RemoteViews widgetView) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes standard widget broadcasts such as the system update to onUpdate; the
        // checks below still run for every broadcast.
        super.onReceive(context, intent);
        // The system's update names its widgets in EXTRA_APPWIDGET_IDS and reaches onUpdate; this
        // rebuilds one widget named in EXTRA_APPWIDGET_ID.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            buildViews(context, appWidgetId);
        }
        if (syncClickAction.equals(intent.getAction())) {
            CacheManager cacheManager = new CacheManager();
            cacheManager.refresh(context);
            // Set by buildSelfPendingIntent; 0 if absent.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            loadQuotes(context);
            buildViews(context, appWidgetId);
        }
        if (toDetailAction.equals(intent.getAction())) {
            
            int position = intent.getIntExtra("position", -1);
            // A click without a position is ignored; with one, an unloaded or empty quoteList
            // yields only a toast asking for a refresh.
            if (position > -1) {
                if ((quoteList != null) && (quoteList.size() > 0)) {
                    this.openDetail(context, quoteList.get(position));
                } else {
                    Toast.makeText(context, "请先刷新当前数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (openAppAction.equals(intent.getAction())) {
            // MainA on top is started by explicit class name, otherwise the package's launch
            // intent is used; NEW_TASK is needed in both because this context is not an activity.
            if (MarketDataUtils.isActivityOnTop(context, "com.rensadex.finance.app.ui.MainA")) {
                Intent localIntent=new Intent();  
                localIntent.setClassName("com.rensadex.finance", "com.rensadex.finance.app.ui.MainA"); 
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            } else {
                PackageManager packageManager = context.getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.rensadex.finance");
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing starts.
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
            }
        }
    }

    /**
     * Flags 0 return any matching PendingIntent unchanged. Extras are ignored in matching, so the
     * widget id is the request code: each widget gets its own PendingIntent per action.
     */
    protected PendingIntent buildSelfPendingIntent(Context context, int appWidgetId, String action) {
        Intent intentClick = new Intent(context, this.getClass());
        intentClick.setAction(action);
        intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, appWidgetId, intentClick, 0);
    }

    /**
     * No widget id and request code 0, so all widgets share one PendingIntent per action.
     */
    protected PendingIntent buildActionPendingIntent(Context context, String action) {
        Intent intentClick = new Intent(context, this.getClass());
        intentClick.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intentClick, 0);
    }

    /**
     * Any exception while building or starting the intent is caught and discarded, so a failed
     * launch shows nothing.
     */
    protected void openDetail(Context context, PriceData data) {
        try {
            Intent detailIntent = new Intent();
            detailIntent.setClassName("com.rensadex.finance", "com.rensadex.finance.a1006.ui.PriceFA");
            // NEW_TASK with CLEAR_TASK clears the existing task before PriceFA starts, unlike the
            // top-of-task reuse in AlertPriceR.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            detailIntent.putExtra("flag", "hq");
            detailIntent.putExtra("code", data.getCode());
            detailIntent.putExtra("name", data.getName());
            // Both keys carry the exchange from loadQuotes, which stays as parsed when the counts
            // did not match.
            detailIntent.putExtra("selected", data.getExchange());
            detailIntent.putExtra("ex", data.getExchange());
            detailIntent.putExtra("ex_name", MarketDataUtils.exchangeName(data.getExchange()));
            detailIntent.putExtra("decimal", data.getDecimal());
            detailIntent.putExtra("last", data.getLast());
            detailIntent.putExtra("open", data.getOpen());
            detailIntent.putExtra("high", data.getHigh());
            detailIntent.putExtra("low", data.getLow());
            detailIntent.putExtra("lastclose", data.getLastClose());
            detailIntent.putExtra("updown", data.getUpdown());
            detailIntent.putExtra("updownrate", data.getUpdownRate());
            detailIntent.putExtra("time", data.getTime());
            detailIntent.putExtra("p_start", data.getPriceStart());
            detailIntent.putExtra("p_middle", data.getPriceMiddle());
            detailIntent.putExtra("p_end", data.getPriceEnd());
            detailIntent.putExtra("p_draw", data.getPriceDraw());
            detailIntent.putExtra("come4", "notification");
            context.startActivity(detailIntent);
        } catch (Exception e) {
            
        }
    }

    /**
     * Empty when no quotes are loaded; otherwise the current time from TimeUtils.currentUnixTime
     * as month/day hour:minute:second.
     */
    private String formatUpdateTime(Context context) {
        String res = "";
        if ((quoteList != null) && (quoteList.size() > 0)) {
            res = TimeUtils.formatUnixTime(TimeUtils.currentUnixTime(context), "MM/dd HH:mm:ss");
        }
        return res;
    }
}
