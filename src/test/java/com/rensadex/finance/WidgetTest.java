/*
 * Drives the home-screen quote widget under Robolectric. Each test writes quotes.json for
 * ServerRule's server, saves a watch list and creates a CustomAppWidgetProvider widget. It then
 * clicks the widget or fires its alarm, and checks the labels, the rows and the activities
 * started. list() rebuilds WidgetService's rows on every call, so tests poll it until a refresh
 * has completed.
 */
package com.rensadex.finance;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.rensadex.finance.a1001.ui.LogoA;
import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.receiver.CustomAppWidgetProvider;
import com.rensadex.finance.a1006.services.WidgetService;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The widget added on the home screen, for a watch list of "EX|CODE" entries of the server's quotes. */
    private View addWidget(String... entries) throws Exception {
        // %4$s and %5$s reuse arguments four and five, so high and low equal last, and open equals
        // lastclose. For XAU, (2651.34 − 2641.20) / 2641.20 ≈ 0.384%, which is the 0.38% the first
        // test reads.
        String row = "{code:%s,name:%s,decimal:%s,last:'%s',open:'%5$s',high:'%4$s',low:'%4$s',lastclose:'%5$s',time:100}";
        server.write("quotes.json", "{WH:[" + String.format(row, "EURUSD", "欧元美元", 4, "1.0412", "1.0431") + "],WGJS:["
                + String.format(row, "XAU", "现货黄金", 2, "2651.34", "2641.20") + "]}");
        SelectedStore store = new SelectedStore(app, "hq");
        for (String entry : entries) {
            WatchlistItem item = new WatchlistItem();
            // Splits "WGJS|XAU" into market WGJS and code XAU. An entry without '|' throws
            // ArrayIndexOutOfBoundsException on the next line.
            item.setMarket(entry.split("\\|")[0]);
            item.setCode(entry.split("\\|")[1]);
            item.setPosition(9);
            store.add(item);
        }
        store.save();
        // getViewFor returns the view Robolectric keeps for the new widget id, and later updates
        // to that id change this view in place.
        return widgets.getViewFor(widgets.createWidget(CustomAppWidgetProvider.class, R.layout.a1006_app_widget_layout));
    }

    /** The widget's list as the home screen fills it: WidgetService's rows, marked as RemoteViewsAdapter marks them. */
    private ListView list(View widget) {
        // A new factory is built on every call, so the rows reflect what the service loads now.
        // onDataSetChanged runs before getCount and getViewAt, as a home screen calls it.
        final RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent(app, WidgetService.class));
        factory.onDataSetChanged();
        ListView list = widget.findViewById(R.id.listViewWidget);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // addFlags is hidden, hence the reflection. Without the flag, apply() ignores the
                // row's fill-in click intent, so the row tap in the first test would start
                // nothing.
                RemoteViews row = factory.getViewAt(position);
                // RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD
                ReflectionHelpers.callInstanceMethod(row, "addFlags", ClassParameter.from(int.class, 2));
                return row.apply(app, parent);
            }
        });
        // ListView adds child rows only when it is laid out, so without this getChildCount stays 0
        // and no wait condition below ever holds.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshShowsWatchListFromServerAndRowOpensQuoteDetail() throws Exception {
        View widget = addWidget("WH|EURUSD", "WGJS|XAU");
        assertEquals("手动刷新", text(widget, R.id.tv_refresh));
        // With no interval set, the widget offers manual refresh and schedules no alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        widget.findViewById(R.id.btn_refresh).performClick();
        // The refresh finishes asynchronously, so the list is reloaded until both entries show as
        // rows.
        ServerRule.waitFor(() -> list(widget).getChildCount() == 2);
        // Entries are sent in watch-list order as market|code pairs joined by commas, with '|'
        // encoded as %7C.
        assertTrue(server.server.requests().toString().contains("quote.example/custom.php?excode=custom&code=WH%7CEURUSD,WGJS%7CXAU&"));
        ListView list = list(widget);
        assertEquals("现货黄金 2651.34 0.38%", text(list.getChildAt(1), R.id.widget_name) + " "
                + text(list.getChildAt(1), R.id.widget_last) + " " + text(list.getChildAt(1), R.id.widget_updownrate));
        assertTrue(text(widget, R.id.widget_update_time).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // ex_name 贵金属 appears nowhere in quotes.json, so the app derives it from market WGJS.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.rensadex.finance.a1006.ui.PriceFA", detail.getComponent().getClassName());
        assertEquals("XAU WGJS 贵金属 2651.34", detail.getStringExtra("code") + " " + detail.getStringExtra("ex") + " "
                + detail.getStringExtra("ex_name") + " " + detail.getStringExtra("last"));
    }

    @Test
    public void autoRefreshFollowsTheSettingsInterval() throws Exception {
        // Set before the widget exists, so its first build shows the label and schedules the
        // alarm. "10" means seconds, hence 10000 ms.
        ActivityChecker.setRefreshInterval(app, "10");
        View widget = addWidget("WH|EURUSD");
        assertEquals("10秒自动刷新", text(widget, R.id.tv_refresh));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(10000, alarm.getIntervalMs());

        // Firing the alarm sends its intent, which reloads the list from the server.
        alarms.fireAlarm(alarm);
        ServerRule.waitFor(() -> list(widget).getChildCount() == 1);
        assertEquals("1.0412", text(list(widget).getChildAt(0), R.id.widget_last));
    }

    @Test
    public void refreshRebuildsTheWidgetItIsTappedOn() throws Exception {
        addWidget("WH|EURUSD");
        View second = widgets.getViewFor(widgets.createWidget(CustomAppWidgetProvider.class, R.layout.a1006_app_widget_layout));
        // Set after both widgets were built, so neither shows it until it is rebuilt.
        ActivityChecker.setRefreshInterval(app, "10");
        // The server doesn't answer now, so only the tapped widget is rebuilt.
        new File(server.data, "quotes.json").delete();
        second.findViewById(R.id.btn_refresh).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10秒自动刷新", text(second, R.id.tv_refresh));
    }

    @Test
    public void imageOpensTheAppOrBringsBackItsMainFrame() throws Exception {
        View widget = addWidget("WH|EURUSD");
        widget.findViewById(R.id.img).performClick();
        ShadowLooper.idleMainLooper();
        // With no running task reported, the tap opens LogoA.
        assertEquals(LogoA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainA.class);
        // A running task topped by MainA makes the same tap bring MainA back rather than start
        // LogoA.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        widget.findViewById(R.id.img).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
