/*
 * Drives the quote detail screen (PriceFA) through Robolectric against a local server whose JSON
 * files each test writes through ServerRule. quote() and bars() lay down the live quote and the
 * K-line store, intent() or a click on a watch-list row starts the screen, and page() switches its
 * chart tabs. page() idles the main looper only once, so every check of data loaded over the
 * network goes through ServerRule.waitFor, which keeps running the looper until the condition
 * holds. Results are read back from views, drawn pixels, recorded canvas text, toasts, started
 * intents and the server's request log.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.ui.PriceFA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.chart.ChartView;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The Robolectric application of the running test; it builds the launch intents and holds the
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** The minute of the last time-share point. */
    private static final long T = 1767229200;

    /** Gold's quote (the server's Gson reads names and values unquoted), on a 1440-point session. */
    private void quote(String last, long time) throws Exception {
        // Each call rewrites quotes.json, so a second call replaces the quote the screen reads
        // next; a session from 06:00 to 06:00 with 1440 points gives one point per minute of the
        // day.
        server.write("quotes.json", "{WGJS:[{code:XAU,name:现货黄金,decimal:2,last:'" + last + "',open:'2640.10',"
                + "high:'2660.00',low:'2636.00',lastclose:'2641.20',time:" + time
                + ",p_start:'06:00',p_middle:'18:00',p_end:'06:00',p_draw:1440}]}");
    }

    /** Bars of the K-line store: day bars rise, 15-minute bars fall, three time-share points. */
    private void bars() throws Exception {
        // Each formatted bar starts with a comma, and substring(1) below drops the first one so
        // the lists join without a stray separator.
        String bar = ",{time:%d,open:%s,high:%s,low:%s,close:%s,volume:10}";
        StringBuilder day = new StringBuilder();
        StringBuilder min15 = new StringBuilder();
        StringBuilder min1 = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Day bars sit a day apart, the last one a day before T, and close 10 above their open
            // (2600 to 2610, 2610 to 2620, 2620 to 2630), so all of them rise.
            day.append(String.format(bar, T - (3 - i) * 86400, 2600 + i * 10, 2612 + i * 10, 2598 + i * 10, 2610 + i * 10));
            // 15-minute bars sit 900 s apart, the last one 900 s before T, and close 10 below
            // their open (2660 to 2650, down to 2640 to 2630), so all of them fall.
            min15.append(String.format(bar, T - (3 - i) * 900, 2660 - i * 10, 2662 - i * 10, 2648 - i * 10, 2650 - i * 10));
            // Time-share points fall at T - 120, T - 60 and T and close at 2645, 2646 and 2647.
            min1.append(String.format(bar, T - (2 - i) * 60, 2645, 2646, 2644, 2645 + i));
        }
        server.write("kline.json", "{WGJS:{XAU:{day:[" + day.substring(1) + "],min15:[" + min15.substring(1)
                + "],min1:[" + min1.substring(1) + "]}}}");
    }

    /**
     * Extras for launching the detail screen on the gold code; flag picks the market kind and
     * points becomes p_draw, and either may be null, as the watch-list test passes them.
     */
    private Intent intent(String flag, String points) {
        return new Intent(app, PriceFA.class).putExtra("flag", flag).putExtra("code", "XAU").putExtra("name", "现货黄金")
                .putExtra("selected", "WGJS").putExtra("ex", "WGJS").putExtra("decimal", "2").putExtra("last", "2651.34")
                .putExtra("lastclose", "2641.20").putExtra("p_draw", points);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the page of button 1 time-share, 2..7 K-line minutes to hours, 8 day, 9 week, 10 ticks, 11 news. */
    private static void page(PriceFA detail, int button) {
        // Button ids are the plain integers 1 to 11 set on the views, not resource ids; one idle
        // runs the click's posted work but not the network round trip that follows it.
        detail.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void marketRowOpensDetailWhoseTimeShareAndTicksMoveWithLiveQuotes() throws Exception {
        quote("2651.34", T + 30);
        bars();
        SelectedStore store = new SelectedStore(app, "hq");
        WatchlistItem item = new WatchlistItem();
        item.setMarket("WGJS");
        item.setCode("XAU");
        store.add(item);
        store.save();
        // The watch list is saved before MainA starts, so tab 1 reads the one stored item when it
        // loads.
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(1);
        Activity tab = main.getCurrentActivity();
        // The list lives in a child activity of the tab host, started through RealTabShadows, so
        // it is reached through getCurrentActivity and may not exist until the tab has loaded.
        ServerRule.waitFor(() -> tab.findViewById(R.id.list_view) != null
                && ((ListView) tab.findViewById(R.id.list_view)).getAdapter().getCount() == 2);
        ((ListView) tab.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // The row click only queues an intent; building PriceFA from that intent checks the extras
        // the list passes on.
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The change is 2651.34 - 2641.20 = 10.14, and 10.14 / 2641.20 ≈ 0.00384 is shown as
        // 0.38%; tv_updown holds both values, two spaces apart.
        assertEquals("现货黄金 2651.34 10.14  0.38%", text(detail, R.id.tv_title) + " " + text(detail, R.id.tv_last)
                + " " + text(detail, R.id.tv_updown));
        assertEquals("开盘  2640.10", text(detail, R.id.tv_open));

        // The chart is the first child of klinelayout; the time-share page shows without any
        // button click.
        ChartView chart = (ChartView) ((ViewGroup) detail.findViewById(R.id.klinelayout)).getChildAt(0);
        // The quote of the last point's minute closes it.
        ServerRule.waitFor(() -> chart.isInit() && chart.mDatas.size() == 3
                && "2651.34".equals(chart.mDatas.get(2).getClose()));
        // The time-share points come from the K-line service with type min1.
        assertTrue(server.server.requests().toString().contains("quote.example/kline.php?excode=WGJS&code=XAU&type=min1&"));

        // T + 90 lies in the minute after T, so the chart gains a fourth point instead of moving
        // the third one.
        quote("2655.00", T + 90);
        ServerRule.waitFor(() -> chart.mDatas.size() == 4 && "2655.00".equals(chart.mDatas.get(3).getClose()));
        // Button 10 opens the tick page, whose top row is the newest quote.
        page(detail, 10);
        ListView ticks = (ListView) detail.findViewById(R.id.fenbiListView);
        ServerRule.waitFor(() -> ticks.getAdapter().getCount() == 3);
        View top = ticks.getAdapter().getView(0, null, ticks);
        assertEquals("2655.00", ((TextView) top.findViewById(R.id.fenbi_price)).getText());
        // The expected time is the quote's seconds times 1000, formatted in the default zone just
        // as the row is, so the check holds in any zone.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date((T + 90) * 1000)),
                ((TextView) top.findViewById(R.id.fenbi_time)).getText());
    }

    /** The share of the chart's pixels in the colour. */
    private static float share(View chart, int colour) {
        // The view must already be laid out: with a zero width or height, createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches are counted, so anti-aliased edges of a bar fall outside
                // the share.
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        // For a 1000 by 500 chart, a share above 0.002 means more than 1000 pixels of that colour.
        return count / (float) (bitmap.getWidth() * bitmap.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kLineShowsThePeriodChosenAndDoubleTapHidesTheHeader() throws Exception {
        quote("2651.34", T);
        bars();
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, intent("hq", "1440")).setup().get();
        // Both colours are read as packed ARGB ints, the same form getPixel returns.
        int red = app.getResources().getColor(R.color.red_graph);
        int green = app.getResources().getColor(R.color.green_graph);
        page(detail, 8);
        View day = ((ViewGroup) detail.findViewById(R.id.klinelayout)).getChildAt(0);
        // All day bars rise, so red shows and not one pixel is green.
        ServerRule.waitFor(() -> share(day, red) > 0.002);
        assertEquals(0, share(day, green), 0);

        // Button 3 opens the 15-minute page, whose falling bars draw green; the page puts a new
        // chart view in place, so the view is looked up again.
        page(detail, 3);
        View min15 = ((ViewGroup) detail.findViewById(R.id.klinelayout)).getChildAt(0);
        ServerRule.waitFor(() -> share(min15, green) > 0.002);
        assertTrue(server.server.requests().toString().contains("type=min15"));

        // Two down-up pairs, each 50 ms long and at the same point, make a double tap, which hides
        // the header above the chart.
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            min15.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
            min15.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        assertEquals(View.GONE, detail.findViewById(R.id.ll_header).getVisibility());
    }

    /** The texts that the K-line draws. */
    private static String texts(View chart) {
        // The canvas shadow records each drawText call, and the text is read back from that record
        // instead of from pixels.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts.toString();
    }

    @Test
    public void indexPickedOnTheKLineStaysForTheNextPeriod() throws Exception {
        bars();
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, intent("hq", "1440")).setup().get();
        // The index button stays hidden on the time-share page that the screen opens on.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_index).getVisibility());
        page(detail, 8);
        View day = ((ViewGroup) detail.findViewById(R.id.klinelayout)).getChildAt(0);
        // The day page first draws its default index, whose label carries DIF:.
        ServerRule.waitFor(() -> texts(day).contains("DIF:"));
        detail.findViewById(R.id.btn_index).performClick();
        // Item 1 of the index list picks RSI, which the chart labels RSI6:.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(texts(day).contains("RSI6:"));

        page(detail, 3);
        View min15 = ((ViewGroup) detail.findViewById(R.id.klinelayout)).getChildAt(0);
        // The new 15-minute chart draws RSI without another pick, and the button shows the name of
        // the chosen index.
        ServerRule.waitFor(() -> texts(min15).contains("RSI6:"));
        assertEquals("RSI", ((TextView) detail.findViewById(R.id.btn_index)).getText());
    }

    @Test
    public void ybQuoteKeepsItsLastPeriodForHoursBeyondItsList() throws Exception {
        bars();
        // flag_yb gives the screen the yb market's own list of periods.
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, intent("flag_yb", "1440")).setup().get();
        // Button 5 asks for 60-minute bars; waiting for button 6 to be enabled marks the end of
        // that load.
        page(detail, 5);
        ServerRule.waitFor(() -> detail.findViewById(6).isEnabled());
        // The yb list ends at 60 minutes: "2小时" keeps the period last asked.
        page(detail, 6);
        ServerRule.waitFor(() -> detail.findViewById(6).isEnabled());
        // Two type=min60 requests split the log into three pieces: one request comes from button 5
        // and one from button 6.
        assertEquals(3, server.server.requests().toString().split("type=min60").length);
    }

    @Test
    public void newsPageListsFiveAndOpensAnItemAndTheFullList() throws Exception {
        StringBuilder news = new StringBuilder();
        // Items 6 down to 1 are published 6 down to 1 minutes before T and are all of kind N; a
        // last item of kind A follows them.
        for (int i = 6; i > 0; i--) {
            news.append("{nid:").append(i).append(",title:'金价消息").append(i).append("',publish:").append(T - i * 60)
                    .append(",picture:'',excode:WGJS,code:XAU,nc:N},");
        }
        server.write("hq_news.json", "[" + news + "{nid:9,title:公告,publish:1,excode:WGJS,code:XAU,nc:A}]");
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, intent("hq", "1440")).setup().get();
        page(detail, 11);
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Five rows are listed in the server's order, so item 6 leads even though its time is the
        // earliest.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("金价消息6", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.newsHead)).getText());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_more).getVisibility());

        // Row 1 is item 5, and the detail screen gets its id together with the hq news column.
        list.performItemClick(null, 1, 1);
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), item.getComponent().getClassName());
        assertEquals("[5] [column_hq_news]", item.getStringArrayListExtra("newsData_ids") + " "
                + item.getStringArrayListExtra("newsData_columns"));

        // The more link opens the full news list for this exchange, this code and kind N.
        detail.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals("com.rensadex.finance.a1005.ui.RssNewsA WGJS XAU N 新闻", more.getComponent().getClassName() + " "
                + more.getStringExtra("excode") + " " + more.getStringExtra("code") + " " + more.getStringExtra("nc")
                + " " + more.getStringExtra("name"));
    }

    @Test
    public void headerAddsToTheWatchListOnceAndDeletes() throws Exception {
        // Both flag and p_draw are null extras here.
        PriceFA detail = Robolectric.buildActivity(PriceFA.class, intent(null, null)).setup().get();
        // Without a session there is no time-share to draw.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) detail.findViewById(R.id.fl_page)).getChildAt(1)).getText());
        // The first add stores WGJS|XAU in the hq store; a second add finds the entry and shows
        // the already-added toast.
        detail.findViewById(R.id.btn_add_custom).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已添加到我的自选中。", ShadowToast.getTextOfLatestToast());
        assertEquals("WGJS|XAU", new SelectedStore(app, "hq").getSelected());
        detail.findViewById(R.id.btn_add_custom).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("我的自选中已有此项。", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_delete_custom).performClick();
        assertEquals("", new SelectedStore(app, "hq").getSelected());
    }
}
