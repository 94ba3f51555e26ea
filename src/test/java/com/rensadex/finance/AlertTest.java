/*
 * Robolectric tests for price alerts: setting an alert from a quote, syncing it with the server,
 * the periodic check and its notifications, the alert list, and starting the check at launch.
 * quote serves a quotes file in which only the last price varies. check runs one AlertPriceS check
 * by hand: it builds the service, waits until ChargeAlertPriceIS has been started, runs that
 * intent's work on the test thread, then destroys the check and confirms its timer thread has
 * ended. AlertDatabase is opened and closed around each direct read or seed of the stored alerts.
 */
package com.rensadex.finance;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1006.data.AlertPrice;
import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.services.AlertPriceS;
import com.rensadex.finance.a1006.services.ChargeAlertPriceIS;
import com.rensadex.finance.a1006.ui.AlertBoxA;
import com.rensadex.finance.a1006.ui.AlertPriceA;
import com.rensadex.finance.a1006.ui.MessageBoxA;
import com.rensadex.finance.a1006.ui.PriceFA;
import com.rensadex.finance.app.ui.MainA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * lastclose stays 1.0431, so a last price of 1.0390 gives (1.0390 - 1.0431) / 1.0431 ≈ -0.39%,
     * the change the notification reports.
     */
    private void quote(String last) throws Exception {
        server.write("quotes.json", "{WH:[{code:EURUSD,name:欧元美元,decimal:4,last:'" + last
                + "',open:'1.0431',high:'1.0440',low:'1.0380',lastclose:'1.0431',time:1767229200}]}");
    }

    /** The next service started of the class, skipping others. */
    private Intent nextService(Class<?> service) {
        Intent intent;
        // Intents for other services are consumed and dropped while searching; null means the
        // queue ran out with no match.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Sets the quote's alert in AlertPriceA and waits until the alert list opens. */
    private Intent setAlert(Intent alertPrice, int field, String value) throws Exception {
        AlertPriceA set = Robolectric.buildActivity(AlertPriceA.class, alertPrice).setup().get();
        ((EditText) set.findViewById(field)).setText(value);
        set.findViewById(R.id.btn_save).performClick();
        // Saving sends a request and finishes the screen; the next started activity is the alert
        // list opened after saving.
        ServerRule.waitFor(set::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The check, every 20 s, hands its alerts to ChargeAlertPriceIS, which reads custom.php; one tick, then the service ends. */
    private void check(Intent started) throws Exception {
        // Threads alive before the check, so new Timer threads can be picked out afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<AlertPriceS> check = Robolectric.buildService(AlertPriceS.class, started).create();
        Intent[] charge = new Intent[1];
        ServerRule.waitFor(() -> (charge[0] = nextService(ChargeAlertPriceIS.class)) != null);
        // create() alone does not deliver the intent, so onHandleIntent is called by reflection
        // with the intent AlertPriceS started it with.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(ChargeAlertPriceIS.class, charge[0]).create().get(),
                "onHandleIntent", ClassParameter.from(Intent.class, charge[0]));
        // java.util.Timer threads are named "Timer-…" by default, so only timers started during
        // this check are taken.
        Set<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).collect(Collectors.toSet());
        check.destroy();
        ShadowLooper.idleMainLooper();
        // Its timer's thread ends with it.
        assertEquals(1, timers.size());
        for (Thread timer : timers) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    private static AlertPrice alert(String code, String above, String below) {
        AlertPrice alert = new AlertPrice();
        alert.setKey("WH");
        alert.setCode(code);
        alert.setAlertAbove(above);
        // A threshold of "0" means that side is off, so its state flag is set only for other
        // values.
        alert.setAboveState(!above.equals("0"));
        alert.setAlertBelow(below);
        alert.setBelowState(!below.equals("0"));
        return alert;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alertBelowThePriceIsNotifiedWhenThePriceFallsUnderIt() throws Exception {
        quote("1.0412");
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, new Intent(app, PriceFA.class).putExtra("flag", "hq")
                .putExtra("code", "EURUSD").putExtra("name", "欧元美元").putExtra("ex", "WH").putExtra("selected", "WH")
                .putExtra("decimal", "4").putExtra("last", "1.0412").putExtra("lastclose", "1.0431")).setup().get();
        detail.findViewById(R.id.btn_alert).performClick();
        // The alert button on the quote page opens AlertPriceA; a lower limit of 1.0400 is set and
        // saved.
        Intent list = setAlert(shadowOf(app).getNextStartedActivity(), R.id.et_down, "1.0400");
        assertEquals(AlertBoxA.class.getName(), list.getComponent().getClassName());
        // Saving sends the alert to the server with the package, platform and device id in the
        // query.
        assertTrue(server.server.requests().toString().contains("/15/alert/update.php?token=YOUR_API_TOKEN&package="
                + app.getPackageName() + "&platform=android&udid="));
        Intent started = nextService(AlertPriceS.class);

        // At 1.0390 the price is under the 1.0400 limit, so one check must post exactly one
        // notification.
        quote("1.0390");
        check(started);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("[外汇-欧元美元],最新1.0390", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shown.get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("涨跌幅-0.39%,低于设置的1.0400,时间:"));
        assertEquals(PriceFA.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        AlertDatabase store = new AlertDatabase(app);
        store.open();
        // The fired lower limit is turned off in the stored alert, so it will not fire again.
        assertFalse(store.queryAll().get(0).isBelowState());
        store.close();
        // The check service is started again after it fires.
        assertEquals(AlertPriceS.class.getName(), nextService(AlertPriceS.class).getComponent().getClassName());

        // The notification's second action opens the message box, which lists the notice with the
        // same title.
        MessageBoxA messages = Robolectric.buildActivity(MessageBoxA.class,
                shadowOf(shown.get(0).actions[1].actionIntent).getSavedIntent()).setup().get();
        ListView rows = (ListView) messages.findViewById(R.id.newslistview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("[外汇-欧元美元],最新1.0390", text(rows.getAdapter().getView(0, null, rows), android.R.id.text1));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void alertListShowsTheServersAlertsAndSwipeDeletesOne() throws Exception {
        quote("1.0412");
        Intent list = setAlert(new Intent(app, AlertPriceA.class).putExtra("code", "EURUSD").putExtra("ex", "WH")
                .putExtra("ex_name", "外汇").putExtra("name", "欧元美元"), R.id.et_up, "1.05");
        // An alert kept here that the server no longer holds is dropped.
        AlertDatabase store = new AlertDatabase(app);
        store.open();
        store.insert(alert("GBPUSD", "1.30", "0"));
        store.close();
        AlertBoxA box = Robolectric.buildActivity(AlertBoxA.class, list).setup().get();
        ListView rows = (ListView) box.findViewById(R.id.newslistview);
        ServerRule.waitFor(() -> rows.getChildCount() == 1);
        store.open();
        assertEquals("EURUSD", store.queryAll().stream().map(AlertPrice::getCode).collect(Collectors.joining(",")));
        store.close();
        View row = rows.getChildAt(0);
        // An upper limit with no lower limit and no rate shows as "1.05 -- --%".
        assertEquals("外汇-欧元美元 1.05 -- --%", text(row, R.id.title_tv) + " " + text(row, R.id.tv_up) + " "
                + text(row, R.id.tv_down) + " " + text(row, R.id.tv_rate));

        // Tapping a row opens AlertPriceA with the stored limit filled in.
        rows.performItemClick(row, 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        AlertPriceA set = Robolectric.buildActivity(AlertPriceA.class, edit).setup().get();
        assertEquals("1.05", ((EditText) set.findViewById(R.id.et_up)).getText().toString());

        float y = row.getTop() + row.getHeight() / 2f;
        float right = rows.getWidth() - 5;
        // A drag from the right edge of 60 and then 600 px to the left shifts the row left to
        // reveal its delete action.
        touch(rows, MotionEvent.ACTION_DOWN, right, y);
        touch(rows, MotionEvent.ACTION_MOVE, right - 60, y);
        touch(rows, MotionEvent.ACTION_MOVE, right - 600, y);
        touch(rows, MotionEvent.ACTION_UP, right - 600, y);
        assertTrue(row.getTranslationX() < 0);
        // A tap at the right edge, where the revealed action sits, deletes the alert: the list
        // empties and nothing else opens.
        touch(rows, MotionEvent.ACTION_DOWN, right, y);
        touch(rows, MotionEvent.ACTION_UP, right, y);
        ServerRule.waitFor(() -> rows.getAdapter().getCount() == 0);
        // The deletion reaches the server as an update with all thresholds at 0.
        assertTrue(server.server.requests().toString().contains("&up=0&down=0&rate=0&"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachAlertMeetingItsThresholdIsNotifiedInTheSameCheck() throws Exception {
        AlertDatabase store = new AlertDatabase(app);
        store.open();
        store.insert(alert("EURUSD", "0", "1.0400"));
        store.insert(alert("GBPUSD", "1.2580", "0"));
        store.close();
        // While the quote server has no quotes to give, a check ends quietly.
        check(new Intent(app, AlertPriceS.class));
        server.write("quotes.json", "{WH:[{code:EURUSD,name:欧元美元,decimal:4,last:'1.0390',open:'1.0431',high:'1.0440',"
                + "low:'1.0380',lastclose:'1.0431',time:1767229200},{code:GBPUSD,name:英镑美元,decimal:4,last:'1.2600',"
                + "open:'1.2548',high:'1.2600',low:'1.2530',lastclose:'1.2548',time:1767229200}]}");
        // EURUSD at 1.0390 is under 1.0400 and GBPUSD at 1.2600 is over 1.2580, so both fire in
        // the same check.
        check(new Intent(app, AlertPriceS.class));
        // Each fired alert's threshold is turned off.
        store.open();
        for (AlertPrice alert : store.queryAll()) {
            assertFalse(alert.getCode(), alert.isAboveState() || alert.isBelowState());
        }
        store.close();
    }

    @Test
    public void appStartStartsTheCheckOnlyWhenAlertsAreKept() throws Exception {
        Robolectric.buildActivity(MainA.class).setup();
        // With no stored alerts, launching MainA must not start the check; once one alert is
        // stored, the next launch starts it.
        assertNull(nextService(AlertPriceS.class));
        AlertPrice alert = new AlertPrice();
        alert.setKey("WH");
        alert.setCode("EURUSD");
        AlertDatabase store = new AlertDatabase(app);
        store.open();
        store.insert(alert);
        store.close();
        Robolectric.buildActivity(MainA.class).setup();
        assertEquals(AlertPriceS.class.getName(), nextService(AlertPriceS.class).getComponent().getClassName());
    }
}
