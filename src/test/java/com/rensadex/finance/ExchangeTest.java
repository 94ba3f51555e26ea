/*
 * Exercises the exchange directory (ExchangeA) and its detail screen (ExchangeDetail) against an
 * exchange.json list. The directory is reached from MXXXXListA, and intents it starts are launched
 * by hand with open. The directory groups exchanges into a hot group followed by one group per
 * letter. A SortView letter bar scrolls the list to a group. Tapping a name opens the detail for
 * that eid, which shows the exchange's fields and a member list whose buttons start dial or view
 * intents. The last test preloads cached ads into the ad preferences and checks where they appear.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.account.ui.MXXXXListA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.exchange.ui.ExchangeA;
import com.rensadex.finance.exchange.ui.ExchangeDetail;
import com.rensadex.finance.exchange.ui.SortView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** An exchange of the directory: letter, eid, hot flag, and its members (name, hot flag). */
    private static String exchange(String letter, String eid, String flag, String members) {
        return "{eid:'" + eid + "',letter:'" + letter + "',flag:'" + flag + "',name:'交易所" + eid
                + "',logo:'http://data.example/l.png',banner:'http://data.example/b.png',website:'http://ex" + eid
                + ".example/',address:'地址" + eid + "',phone:'010-" + eid + "',weixin:'wx" + eid + "',produce:'白银',member:["
                + members + "]}";
    }

    @Before
    public void directory() throws Exception {
        StringBuilder all = new StringBuilder();
        // Letters A to H give eids 1 to 8. Since 'A' is odd as a char, A, C, E and G (eids 1, 3,
        // 5, 7) get flag "1" and form the hot group of four.
        for (char letter = 'A'; letter <= 'H'; letter++) {
            // Every exchange gets two members: 会员甲, flagged hot with a website, and 会员乙, not
            // flagged and with an empty website.
            all.append(letter == 'A' ? "[" : ",").append(exchange(String.valueOf(letter), String.valueOf(letter - 'A' + 1), letter % 2 == 1 ? "1" : "0",
                    "{mid:'1',flag:'1',name:'会员甲',website:'http://m.example/',phone:'010-1'},"
                            + "{mid:'2',flag:'0',name:'会员乙',website:'',phone:'010-2'}"));
        }
        server.write("exchange.json", all.append("]").toString());
    }

    private static ExchangeA openDirectory() throws Exception {
        // setupActivity runs the full lifecycle, so the button exists to be clicked.
        MXXXXListA me = Robolectric.setupActivity(MXXXXListA.class);
        me.findViewById(R.id.tv_exchange).performClick();
        ExchangeA exchanges = (ExchangeA) open(me);
        ListView list = exchanges.findViewById(R.id.exchange_list);
        // The directory loads asynchronously. Returning before rows exist would make row() fail.
        ServerRule.waitFor(() -> list.getAdapter().getCount() > 0);
        return exchanges;
    }

    /** Starts the activity that the screen opened last. */
    private static Activity open(Activity from) throws Exception {
        // Robolectric records started intents instead of launching them. This takes the most
        // recent one, which also consumes it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The activity is built with the recorded intent so that extras such as eid reach it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Row of the directory (a group) as the list shows it. */
    private static View row(ExchangeA exchanges, int group) {
        ListView list = exchanges.findViewById(R.id.exchange_list);
        // With a null convertView the adapter inflates a fresh row for that group.
        return list.getAdapter().getView(group, null, list);
    }

    private static AdapterView<?> names(View row, int id) {
        return (AdapterView<?>) row.findViewById(id);
    }

    @Test
    public void directoryShowsTheExchangesUnderHotThenTheirLettersAndRefreshes() throws Exception {
        ExchangeA exchanges = openDirectory();
        SortView bar = exchanges.findViewById(R.id.sortview);
        // Nine entries: the hot marker followed by the eight letters in order.
        assertEquals(Arrays.asList("热", "A", "B", "C", "D", "E", "F", "G", "H"), bar.letters);
        View hot = row(exchanges, 0);
        assertEquals("热门品牌", text(hot, R.id.type_name));
        AdapterView<?> grid = names(hot, R.id.exchange_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        // The grid lists the hot exchanges by eid order, so position 1 is eid 3 after eid 1.
        assertEquals("交易所3", text(grid.getAdapter().getView(1, null, grid), R.id.gridview_text));
        // Group 0 is the hot group and group 1 is A, so group 2 is B.
        View b = row(exchanges, 2);
        assertEquals("B", text(b, R.id.type_name));
        AdapterView<?> list = names(b, R.id.type_list);
        assertEquals("交易所2", text(list.getAdapter().getView(0, null, list), R.id.item_data));

        // The new directory has one unflagged exchange with no members.
        server.write("exchange.json", "[" + exchange("Z", "26", "0", "") + "]");
        exchanges.onRefresh();
        ServerRule.waitFor(() -> bar.letters.equals(Arrays.asList("热", "Z")));
        // The hot group stays as row 0 even though no exchange in it is hot.
        assertEquals(0, names(row(exchanges, 0), R.id.exchange_gridview).getAdapter().getCount());
    }

    @Test
    public void letterBarJumpsToItsGroupAndShowsTheLetter() throws Exception {
        ExchangeA exchanges = openDirectory();
        SortView bar = exchanges.findViewById(R.id.sortview);
        ListView list = exchanges.findViewById(R.id.exchange_list);
        TextView bubble = exchanges.findViewById(R.id.dailog_text);
        // Nine letters share the bar's height equally, so one slot is height / 9.
        float slot = bar.getHeight() / 9f;
        long now = SystemClock.uptimeMillis();
        // y = 4.5 slots is the middle of slot 4. Counting 热 as 0, that slot is D.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, slot * 4.5f, 0));
        // Lets the selection and scroll posted to the main looper run before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("D", bubble.getText().toString());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The bar index equals the list position because both start with the hot group, so D is
        // group 4.
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals("D", text(list.getChildAt(0), R.id.type_name));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, slot * 4.5f, 0));
        // Lifting the finger hides the letter bubble.
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void tapShowsTheDetailWithItsMembersAndTheirButtons() throws Exception {
        ExchangeA exchanges = openDirectory();
        // Group 3 is C, whose only exchange is eid 3.
        AdapterView<?> list = names(row(exchanges, 3), R.id.type_list);
        list.performItemClick(null, 0, 0);
        ExchangeDetail detail = (ExchangeDetail) open(exchanges);
        assertEquals("3", detail.getIntent().getStringExtra("eid"));
        TextView title = detail.findViewById(R.id.title_exchange);
        // The detail loads its own data, so the fields are checked only after the title arrives.
        ServerRule.waitFor(() -> "交易所3".equals(title.getText().toString()));
        assertEquals("http://ex3.example/", text(detail.getWindow().getDecorView(), R.id.deail_website));
        assertEquals("地址3", text(detail.getWindow().getDecorView(), R.id.deail_address));
        assertEquals("010-3", text(detail.getWindow().getDecorView(), R.id.deail_number));
        assertEquals("wx3", text(detail.getWindow().getDecorView(), R.id.deail_wechat));
        assertEquals("白银", text(detail.getWindow().getDecorView(), R.id.deail_varieties));
        // eid 3 has flag "1", so the hot badge shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ex_deail_hot).getVisibility());

        ListView members = detail.findViewById(R.id.listview_deail_vip);
        // Three rows for two members: the members start at position 1, after one extra row at
        // position 0.
        assertEquals(3, members.getAdapter().getCount());
        View member = members.getAdapter().getView(1, null, members);
        assertEquals("会员甲", text(member, R.id.text_deail_vip));
        assertEquals(View.VISIBLE, member.findViewById(R.id.img_deail_hot).getVisibility());
        // A row reused for the next member shows that member's badge.
        member = members.getAdapter().getView(2, member, members);
        assertEquals("会员乙", text(member, R.id.text_deail_vip));
        assertEquals(View.GONE, member.findViewById(R.id.img_deail_hot).getVisibility());

        detail.findViewById(R.id.deail_number).performClick();
        // The phone number becomes a tel: URI.
        assertEquals("tel:010-3", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.deail_website).performClick();
        assertEquals("http://ex3.example/", shadowOf(detail).getNextStartedActivity().getDataString());
        // member now holds 会员乙's row. Its number button starts a dial intent.
        member.findViewById(R.id.text_deail_vip_number).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());
        // The second member has no website: its button opens nothing.
        member.findViewById(R.id.text_deail_vip_website).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void detailTapsWaitForItsDataAndOpenSecureWebsites() throws Exception {
        // An exchange the server doesn't know: its detail never gets data, and its buttons open nothing.
        ExchangeDetail missing = Robolectric.buildActivity(ExchangeDetail.class, new Intent().putExtra("eid", "99")).setup().get();
        missing.findViewById(R.id.deail_website).performClick();
        missing.findViewById(R.id.deail_number).performClick();
        // Each click above either started nothing or found no data to use.
        assertNull(shadowOf(missing).getNextStartedActivity());

        server.write("exchange.json", "[" + exchange("S", "9", "1", "{mid:'1',flag:'1',name:'会员甲',website:'http://m.example/',phone:'010-1'}")
                .replace("website:'http://", "website:'https://") + "]");
        ExchangeDetail detail = Robolectric.buildActivity(ExchangeDetail.class, new Intent().putExtra("eid", "9")).setup().get();
        TextView title = detail.findViewById(R.id.title_exchange);
        ServerRule.waitFor(() -> "交易所9".equals(title.getText().toString()));
        detail.findViewById(R.id.deail_website).performClick();
        // An https address is passed through unchanged.
        assertEquals("https://ex9.example/", shadowOf(detail).getNextStartedActivity().getDataString());
        ListView members = detail.findViewById(R.id.listview_deail_vip);
        // Position 1 is the single member's row.
        members.getAdapter().getView(1, null, members).findViewById(R.id.text_deail_vip_website).performClick();
        assertEquals("https://m.example/", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedAdsShowAboveTheDirectoryAndInTheDetailHeader() throws Exception {
        for (String key : new String[] {"ADVERT_EXCHANGE_A", "ADVERT_EXCHANGE_EID_5"}) {
            // Each cached ad is stored under the ad key prefixed with key, title, url and
            // image_url. ADVERT_EXCHANGE_A targets the directory and ADVERT_EXCHANGE_EID_5 targets
            // exchange 5.
            RuntimeEnvironment.getApplication().getSharedPreferences(AdKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS)
                    .edit().putString("key" + key, key).putString("title" + key, "开户有礼")
                    .putString("url" + key, "http://app.example/page/ad.html").putString("image_url" + key, "").commit();
        }
        ExchangeA exchanges = openDirectory();
        // The directory's ad is shown in the hot row at group 0.
        View ad = row(exchanges, 0).findViewById(R.id.ad_imageview);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Intent page = shadowOf(exchanges).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/page/ad.html", page.getStringExtra("web_url"));

        for (String eid : new String[] {"5", "4"}) {
            ExchangeDetail detail = Robolectric.buildActivity(ExchangeDetail.class,
                    new Intent().putExtra("eid", eid)).setup().get();
            // Two parents up from the banner view is the header that holds the ad view.
            ViewGroup header = (ViewGroup) detail.findViewById(R.id.ex_deail_banner).getParent().getParent();
            // Only eid 5 has a cached ad, so eid 4's detail hides its ad view.
            assertEquals(eid.equals("5") ? View.VISIBLE : View.GONE, header.findViewById(R.id.ad_imageview).getVisibility());
        }
    }
}
