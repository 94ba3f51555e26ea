/*
 * Checks the calendar tab of the main screen against the calendar.json the test server returns.
 * Each test writes that file, opens the tab through MainA, waits until the list adapter has rows,
 * then reads the rows it builds. The rows show today's releases and events with a time, a country
 * name and a flag, and a message when the load fails. The default time zone is changed by one test
 * and restored after every test.
 */
package com.rensadex.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.m1006.view.M1006FA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Captured when the test instance is created, before any test changes the default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide; without this, the GMT+8 zone would leak into later
        // tests and shift their date formatting.
        TimeZone.setDefault(zone);
    }

    private static M1006FA openTab() {
        // setup() drives the activity through create, start and resume, so its tab host exists
        // before a tab is chosen.
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(3);
        return (M1006FA) main.getCurrentActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int flag(View row) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from, so
        // the flag can be compared with an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.m1006_flag)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabListsTodaysReleasesAndEventsWithCountries() throws Exception {
        // Set before the formatters below are built, so both format the dates in GMT+8.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        // 86400000 ms is 24 hours, so this is the day after today's date in the same zone.
        String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        server.write("calendar.json", "{\"data\":["
                + "{\"COUNTRY\":\"usa\",\"COUNTRY_CN\":\"美\",\"IDX_DESC_CN\":\"非农就业人数\",\"PUBLISH_TIME\":\""
                + today + " 12:30\",\"PREVIOUS_PRICE\":\"15.1\",\"SURVEY_PRICE\":\"\",\"ACTUAL_PRICE\":\"17.5\"},"
                + "{\"COUNTRY\":\"usa\",\"IDX_DESC_CN\":\"明日数据\",\"PUBLISH_TIME\":\"" + tomorrow + " 08:00\"}],"
                + "\"event\":[{\"COUNTRY\":\"日本\",\"EVENT_DESC\":\"央行利率决议\",\"EVENT_TIME\":\""
                + today + " 12:00\",\"IMPORTANCE\":\"高\"}]}");
        M1006FA tab = openTab();
        ListView list = (ListView) tab.findViewById(R.id.m1006_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() > 0);
        // Three items are served but two rows are expected: tomorrow's release is left out. The
        // release shows at position 0 and the event at 1, although the event's 12:00 is earlier.
        assertEquals(2, list.getAdapter().getCount());

        View release = list.getAdapter().getView(0, null, list);
        assertEquals("12:30", text(release, R.id.m1006_time));
        // The feed's COUNTRY_CN is only the one character before 国, yet the row shows the full
        // name, so the name comes from the code "usa".
        assertEquals("美国", text(release, R.id.m1006_country));
        assertEquals(R.drawable.flag_usa, flag(release));
        assertEquals("非农就业人数", text(release, R.id.m1006_desc));
        // The empty SURVEY_PRICE is shown as "--", and the three values are separated by
        // full-width spaces.
        assertEquals("前值 15.1　预测 --　公布 17.5", text(release, R.id.m1006_values));

        View event = list.getAdapter().getView(1, null, list);
        assertEquals("12:00", text(event, R.id.m1006_time));
        assertEquals("日本", text(event, R.id.m1006_country));
        // Here COUNTRY is already the Chinese name, and it still maps to a flag.
        assertEquals(R.drawable.flag_japan, flag(event));
        assertEquals("央行利率决议", text(event, R.id.m1006_desc));
        assertEquals("重要性 高", text(event, R.id.m1006_importance));
    }

    @Test
    public void unknownCountryCodeShowsItsChineseNameWithoutFlag() throws Exception {
        server.write("calendar.json", "{\"data\":[{\"COUNTRY\":\"norge\",\"COUNTRY_CN\":\"挪威\",\"PUBLISH_TIME\":\""
                + new SimpleDateFormat("MM-dd").format(new Date()) + " 09:00\"}],\"event\":[]}");
        M1006FA tab = openTab();
        ListView list = (ListView) tab.findViewById(R.id.m1006_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() > 0);
        View release = list.getAdapter().getView(0, null, list);
        // An unknown code falls back to the feed's COUNTRY_CN and gets no flag.
        assertEquals("挪威", text(release, R.id.m1006_country));
        assertEquals(null, ((ImageView) release.findViewById(R.id.m1006_flag)).getDrawable());
    }

    @Test
    public void failedLoadSaysSo() throws Exception {
        // No calendar.json is written, so the request fails and the empty view shows the failure
        // text.
        M1006FA tab = openTab();
        TextView empty = (TextView) tab.findViewById(R.id.m1006_empty);
        ServerRule.waitFor(() -> empty.getText().toString().equals(tab.getString(R.string.m1006_failed)));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
