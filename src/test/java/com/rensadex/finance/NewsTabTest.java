/*
 * Robolectric tests of the news tab M1010_NewsA, which MainA shows as tab 2. The tab has a strip
 * of channel tabs, one NewsFragment list per channel, a quote header and an editor for hiding and
 * reordering channels. Tests stage news and quotes through the ServerRule, find a channel's page
 * by its "news_column" argument, and poll row counts until replies land. The editor test drives
 * the grids with real touch events and settle(), which steps animations. Channel order and
 * visibility persist in NewsStore for oid "1", which the last test fills before the tab opens.
 */
package com.rensadex.finance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1006.ui.PriceFA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.m1010.data.NewsConfig;
import com.rensadex.finance.m1010.fragment.NewsFragment;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.m1010.ui.M1010_NewsA;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * For example, item(101, "NEWS_YAO_WEN") gives nid "101" in that column with title "标题101" and
     * oid "1".
     */
    private static String item(int nid, String column) {
        return "{\"nid\":\"" + nid + "\",\"oid\":\"1\",\"column\":\"" + column + "\",\"title\":\"标题" + nid
                + "\",\"picture\":\"\",\"publish\":\"1700000000\"}";
    }

    private void writeNews(String... items) throws Exception {
        server.write("news.json", "[" + String.join(",", items) + "]");
        // The quote header shows one code from each group. USD has "decimal":"2", so its last
        // price of 99.5 appears as "99.50".
        server.write("quotes.json", "{\"WH\":[{\"code\":\"USD\",\"name\":\"美元指数\",\"decimal\":\"2\","
                + "\"last\":\"99.5\",\"lastclose\":\"99\"}],\"WGJS\":[{\"code\":\"XAU\",\"name\":\"黄金\","
                + "\"decimal\":\"1\",\"last\":\"2000\",\"lastclose\":\"2010\"}],\"NYMEX\":[{\"code\":\"CONC\","
                + "\"name\":\"原油\",\"decimal\":\"2\",\"last\":\"80\",\"lastclose\":\"80\"}]}");
    }

    private static M1010_NewsA openNewsTab() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        // The cast holds only because tab 2 of MainA hosts M1010_NewsA.
        return (M1010_NewsA) main.getCurrentActivity();
    }

    /** The channel's page, once its view exists. */
    private static NewsFragment page(M1010_NewsA news, String column) {
        Fragment tabs = news.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // The ViewPager keeps fragments whose views may already be destroyed, so only a page
            // with a live view counts. Until then the method returns null, and list() then returns
            // null too.
            if (column.equals(page.getArguments().getString("news_column")) && page.getView() != null) {
                return (NewsFragment) page;
            }
        }
        return null;
    }

    private static ListView list(M1010_NewsA news, String column) {
        NewsFragment page = page(news, column);
        return page == null ? null : (ListView) page.getView().findViewById(R.id.newslistview);
    }

    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static ViewGroup tabStrip(M1010_NewsA news) {
        // The tab strip is the first child of sliding_tabs and holds one TextView per channel in
        // display order.
        return (ViewGroup) ((ViewGroup) news.findViewById(R.id.sliding_tabs)).getChildAt(0);
    }

    private static List<String> tabTitles(M1010_NewsA news) {
        ViewGroup strip = tabStrip(news);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** Lets the looper and the window's animations run. */
    private static void settle(M1010_NewsA news) {
        // Eight rounds of 100 ms add up to 800 ms of looper time. View animations only advance
        // while the view is drawn, so each round also draws the whole window onto a 320×470
        // bitmap.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            news.getWindow().getDecorView().getRootView().draw(canvas);
        }
    }

    /** A long press on one cell, then the finger moves to another and lifts. */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt indexes visible cells, so from and to are positions among the grid's laid-out
        // children.
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a.getX() + 5, a.getY() + 5, 0));
        // One second of looper time passes the long-press timeout, so the grid is in drag mode
        // before the move. The move and the lift reuse the same down time, so they form one
        // gesture.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, b.getX() + 5, b.getY() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, b.getX() + 5, b.getY() + 5, 0));
    }

    @Test
    public void newsTabShowsChannelsAndTheFirstChannelsNews() throws Exception {
        writeNews(item(102, "NEWS_YAO_WEN"), item(101, "NEWS_YAO_WEN"), item(201, "NEWS_WAI_HUI"));
        M1010_NewsA news = openNewsTab();
        ServerRule.waitFor(() -> rows(list(news, "NEWS_YAO_WEN")) == 2
                && "99.50".equals(((TextView) news.findViewById(R.id.last_usd)).getText().toString()));
        List<String> titles = tabTitles(news);
        // Eighteen channels are shown, led by the three listed. The title bar shows the current
        // channel's name.
        assertEquals(18, titles.size());
        assertEquals(Arrays.asList("要闻", "外汇", "金银"), titles.subList(0, 3));
        assertEquals("要闻", ((TextView) news.findViewById(R.id.title)).getText().toString());

        ListView list = list(news, "NEWS_YAO_WEN");
        // Row 1 is nid 101 because 102 was served first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("标题101", ((TextView) row.findViewById(R.id.newsHead)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("101"), detail.getStringArrayListExtra("newsData_ids"));

        // The first quote cell opens PriceFA for USD on the WH exchange.
        news.findViewById(R.id.price01).performClick();
        Intent quote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PriceFA.class.getName(), quote.getComponent().getClassName());
        assertEquals("USD", quote.getStringExtra("code"));
        assertEquals("WH", quote.getStringExtra("ex"));

        // Another tab: its channel becomes the title and its news load.
        tabStrip(news).getChildAt(1).performClick();
        ServerRule.waitFor(() -> rows(list(news, "NEWS_WAI_HUI")) == 1);
        settle(news);
        assertEquals("外汇", ((TextView) news.findViewById(R.id.title)).getText().toString());
    }
    @Test
    public void footerLoadsTheNextPageAfterTheLastItemAndRefreshStartsOver() throws Exception {
        String[] items = new String[31];
        for (int i = 0; i < items.length; i++) {
            // Items run from nid 500 down to 470. The first page shows 500 to 471, so the footer
            // asks for last_id=471 and receives the one remaining item, 470.
            items[i] = item(500 - i, "NEWS_YAO_WEN");
        }
        writeNews(items);
        M1010_NewsA news = openNewsTab();
        ServerRule.waitFor(() -> rows(list(news, "NEWS_YAO_WEN")) == 30);
        ListView list = list(news, "NEWS_YAO_WEN");
        View footer = list.getAdapter().getView(30, null, list);
        TextView more = (TextView) footer.findViewById(R.id.newsmore);
        assertEquals("加载更多...", more.getText().toString());

        list.performItemClick(footer, 30, 30);
        ServerRule.waitFor(() -> rows(list) == 31);
        assertEquals("已全部加载完！", more.getText().toString());
        assertTrue(server.server.requests().toString().contains("column=NEWS_YAO_WEN&last_id=471&"));

        // Pulling down starts over from the first page.
        page(news, "NEWS_YAO_WEN").onRefresh();
        ServerRule.waitFor(() -> rows(list) == 30 && "加载更多...".equals(more.getText().toString()));
    }

    @Test
    public void editorHidesAndReordersChannelsAndTheTabsFollow() throws Exception {
        writeNews();
        M1010_NewsA news = openNewsTab();
        View panel = news.findViewById(R.id.edit_panel);
        news.findViewById(R.id.btn_expand).performClick();
        settle(news);
        assertEquals(View.VISIBLE, panel.getVisibility());

        GridView shown = (GridView) news.findViewById(R.id.drag_grid);
        GridView hidden = (GridView) news.findViewById(R.id.tab_grid);
        // Clicking the second shown cell, "外汇", moves it to the front of the hidden grid, and its
        // cell there is visible.
        shown.performItemClick(shown.getChildAt(1), 1, 1);
        settle(news);
        assertEquals("外汇", ((NewsConfig) hidden.getAdapter().getItem(0)).getNews_name());
        assertEquals(View.VISIBLE, hidden.getChildAt(0).getVisibility());
        // With "外汇" gone, cell 1 is "金银". Dragging it onto cell 0 puts it first.
        drag(shown, 1, 0);
        assertEquals("金银", ((NewsConfig) shown.getAdapter().getItem(0)).getNews_name());

        news.findViewById(R.id.btn_done).performClick();
        settle(news);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        List<String> titles = tabTitles(news);
        // The done button hides the panel and rebuilds the tabs: 17 remain, in the order the drag
        // left them. The list read back with getConfigs(false) begins with the hidden channel.
        assertEquals(17, titles.size());
        assertEquals(Arrays.asList("金银", "要闻", "石油"), titles.subList(0, 3));
        assertEquals("NEWS_WAI_HUI", new NewsStore(news, "1").getConfigs(false).get(0).getNews_type());
    }

    @Test
    public void aFirstChannelOtherThanTopNewsLoadsAtOnceAndOnlyWholeReadIdsAreGreyed() throws Exception {
        writeNews(item(1, "NEWS_WAI_HUI"), item(12, "NEWS_WAI_HUI"));
        NewsStore store = new NewsStore(RuntimeEnvironment.getApplication(), "1");
        List<NewsConfig> shown = store.getConfigs(true);
        // remove(1) takes the second channel, NEWS_WAI_HUI, and puts it first, so that channel's
        // page is the one that loads without any tab tap. Nothing is hidden.
        shown.add(0, shown.remove(1));
        store.saveConfigs(shown, new ArrayList<NewsConfig>());
        // Read ids are stored as a string of entries each led by a comma. ",12" marks only nid 12
        // as read.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_read_news", 0).edit()
                .putString("read_news_id", ",12").commit();

        M1010_NewsA news = openNewsTab();
        ServerRule.waitFor(() -> rows(list(news, "NEWS_WAI_HUI")) == 2);
        ListView list = list(news, "NEWS_WAI_HUI");
        int readColor = news.getResources().getColor(R.color.text_color_readed);
        // Row 0 is nid 1 and row 1 is nid 12. Only row 12 takes the read colour, although "1"
        // appears inside ",12".
        assertTrue(readColor != ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.newsHead)).getCurrentTextColor());
        assertEquals(readColor, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.newsHead)).getCurrentTextColor());
    }
}
