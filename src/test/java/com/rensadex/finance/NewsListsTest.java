/*
 * Robolectric tests of the list screens reached from news and quotes: RssNewsA for a quote code or
 * a column, RssDetailA for a magazine feed's articles, ShouCangA for favourites, and the
 * subscription page of the news tab. Each test stages JSON through the ServerRule, polls rows()
 * until the list has loaded, and taps rows through tap(), which returns the intent the tap
 * started. keep() stores an article in the favourites by opening its detail screen and using menu
 * item 1, so the favourites test fills the store through that screen.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rensadex.finance.a1005.ui.RssNewsA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.m1010.data.RssList;
import com.rensadex.finance.m1010.fragment.NewsListFragment;
import com.rensadex.finance.m1010.fragment.RssFragment;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;
import com.rensadex.finance.m1010.ui.RssDetailA;
import com.rensadex.finance.m1010.ui.ShouCangA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * keys is pasted in as raw JSON. For example, item(12, "\"cid\":\"7\"") gives
     * {"nid":"12","cid":"7","title":"标题12","picture":"","publish":"1700000000"}.
     */
    private static String item(int nid, String keys) {
        return "{\"nid\":\"" + nid + "\"," + keys + ",\"title\":\"标题" + nid + "\",\"picture\":\"\",\"publish\":\"1700000000\"}";
    }

    /**
     * The extras come in key, value pairs, so an even count is needed; an odd count makes extras[i
     * + 1] throw.
     */
    private static Intent rssNews(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssNewsA.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.newslistview);
    }

    private static int rows(ListView list) {
        // Footers count in the adapter of a ListView that has them, so they are subtracted to
        // leave the article rows. A missing list or adapter counts as 0, which lets waitFor poll
        // before the view is built.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows(list); i++) {
            // With a null convertView, getView inflates a new row for any position, so rows can be
            // read whether or not they are laid out on screen.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.newsHead)).getText().toString());
        }
        return titles;
    }

    private static Intent tap(ListView list, int position) {
        // The id argument repeats the position. Idling afterwards lets work posted by the click
        // run before the started intent is read.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Keeps the article of the detail intent through the detail's menu. */
    private static void keep(Intent detailIntent) throws Exception {
        NewsDetailViewFA detail = Robolectric.buildActivity(NewsDetailViewFA.class, detailIntent).setup().get();
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.my_awesome_toolbar);
        // The menu is filled after setup, so the helper waits for item 1 before pressing it.
        ServerRule.waitFor(() -> toolbar.getMenu().findItem(1) != null);
        toolbar.getMenu().performIdentifierAction(1, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void moreQuoteNewsOfACodeListsThemAndAnItemOpensItsDetail() throws Exception {
        server.write("hq_news.json", "[" + item(12, "\"excode\":\"WGJS\",\"code\":\"XAU\",\"nc\":\"N\"") + ","
                + item(11, "\"excode\":\"WGJS\",\"code\":\"XAG\",\"nc\":\"N\"") + "]");
        Activity screen = Robolectric.buildActivity(RssNewsA.class,
                rssNews("excode", "WGJS", "code", "XAU", "nc", "N", "name", "新闻")).setup().get();
        ServerRule.waitFor(() -> rows(list(screen)) == 1);
        assertEquals("新闻", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("标题12"), titles(list(screen)));

        Intent detail = tap(list(screen), 0);
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("oid"));
        assertEquals("column_hq_news", detail.getStringExtra("news_keeped_columns"));
    }

    @Test
    public void aColumnListPagesOnTheFooterAndKeepsWholeReadIds() throws Exception {
        String[] items = new String[31];
        for (int i = 0; i < items.length; i++) {
            items[i] = item(31 - i, "\"cid\":\"7\"");
        }
        server.write("hq_news.json", "[" + String.join(",", items) + "]");
        ActivityController<RssNewsA> controller = Robolectric.buildActivity(RssNewsA.class,
                rssNews("oid", "1", "cid", "7", "name", "黄金")).setup();
        ListView list = list(controller.get());
        ServerRule.waitFor(() -> rows(list) == 30);
        // The footer is one fixed view, so this reference still shows the footer's later text
        // after more rows load.
        TextView more = (TextView) list.getAdapter().getView(30, null, list).findViewById(R.id.newsmore);
        assertEquals("加载更多...", more.getText().toString());

        // Tapping the footer asks for the page after the last nid shown, which is last_id=2. That
        // adds nid 1 for 31 rows, after which the footer says everything has loaded.
        tap(list, 30);
        ServerRule.waitFor(() -> rows(list) == 31);
        assertEquals("已全部加载完！", more.getText().toString());
        // The first row has no picture: it is a normal row, its title not in the picture row's white.
        assertTrue(Color.WHITE != ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.newsHead)).getCurrentTextColor());
        assertTrue(server.server.requests().toString().contains("/15/news/hq_yb.php?token=YOUR_API_KEY&oid=1&cid=7&last_id=2&"));

        // Row 19 holds nid 31 - 19 = 12, and the intent lists only that id.
        Intent detail = tap(list, 19);
        assertEquals(Arrays.asList("12"), detail.getStringArrayListExtra("newsData_ids"));
        assertEquals("1", detail.getStringExtra("oid"));
        assertEquals("column_hq_news_yb", detail.getStringExtra("news_keeped_columns"));
        // Back from the detail: only the article read is greyed, not "1", whose id is inside "12".
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        int read = controller.get().getResources().getColor(R.color.text_color_dark_sub);
        assertEquals(read, ((TextView) list.getAdapter().getView(19, null, list).findViewById(R.id.newsHead)).getCurrentTextColor());
        assertTrue(read != ((TextView) list.getAdapter().getView(30, null, list).findViewById(R.id.newsHead)).getCurrentTextColor());
    }

    @Test
    public void theFavouritesTabsListTheArticlesKeptFromEachSource() throws Exception {
        // Keeping here uses only the intent's lists: news_detail.json is empty, yet the menu still
        // stores article 101.
        server.write("news.json", "[" + item(101, "\"oid\":\"1\",\"column\":\"NEWS_YAO_WEN\"") + "]");
        server.write("magazine.json", "[{\"oid\":\"3\",\"pid\":\"31\",\"name\":\"周刊\",\"read\":\"5\",\"logo\":\"\"}]");
        server.write("quotes.json", "{}");
        server.write("news_detail.json", "[]");
        keep(new Intent(RuntimeEnvironment.getApplication(), NewsDetailViewFA.class)
                .putStringArrayListExtra("newsData_ids", new ArrayList<String>(Arrays.asList("101")))
                .putStringArrayListExtra("newsData_titles", new ArrayList<String>(Arrays.asList("标题101")))
                .putStringArrayListExtra("newsData_times", new ArrayList<String>(Arrays.asList("1700000000")))
                .putStringArrayListExtra("newsData_images", new ArrayList<String>(Arrays.asList("")))
                .putStringArrayListExtra("newsData_columns", new ArrayList<String>(Arrays.asList("NEWS_YAO_WEN")))
                .putExtra("news_position", "0").putExtra("oid", "1"));
        // news.json is replaced so that the magazine feed opened next lists article 301, with oid
        // 3.
        server.write("news.json", "[" + item(301, "\"oid\":\"3\",\"column\":\"0\"") + "]");
        Intent feed = new Intent(RuntimeEnvironment.getApplication(), RssDetailA.class)
                .putExtra("rss_news", rss("3", "31", "周刊"));
        Activity articles = Robolectric.buildActivity(RssDetailA.class, feed).setup().get();
        ServerRule.waitFor(() -> rows(list(articles)) == 1);
        keep(tap(list(articles), 0));

        // The first favourites tab lists the article kept from the news column. The other tabs are
        // chosen with btn_otc and btn_magzine; switching starts an animation on tab_indicator, and
        // the OTC tab is empty.
        ShouCangA favourites = Robolectric.buildActivity(ShouCangA.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("标题101"), titles(list(favourites)));
        // The kept time is told against the clock, as in the other lists.
        assertTrue(((TextView) list(favourites).getAdapter().getView(0, null, list(favourites))
                .findViewById(R.id.newsTime)).getText().toString().matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        favourites.findViewById(R.id.btn_otc).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows(list(favourites)));
        assertNotNull(favourites.findViewById(R.id.tab_indicator).getAnimation());
        favourites.findViewById(R.id.btn_magzine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("标题301"), titles(list(favourites)));
        Intent detail = tap(list(favourites), 0);
        // The magazine favourite keeps its feed's oid "3", so its detail is requested from that
        // source.
        assertEquals("3", detail.getStringExtra("oid"));
    }

    /**
     * Only oid, pid and name are set; the other fields of RssList stay at their defaults.
     */
    private static RssList rss(String oid, String pid, String name) {
        RssList rss = new RssList();
        rss.oid = oid;
        rss.pid = pid;
        rss.name = name;
        return rss;
    }

    @Test
    public void theNewsTabsLastPageSubscribesToAFeedAndOpensItsArticles() throws Exception {
        server.write("news.json", "[" + item(301, "\"oid\":\"3\",\"column\":\"0\"") + "]");
        server.write("quotes.json", "{}");
        server.write("magazine.json", "[{\"oid\":\"13\",\"pid\":\"1\",\"name\":\"周刊\",\"read\":\"1280\",\"logo\":\"\"},"
                + "{\"oid\":\"3\",\"pid\":\"1\",\"name\":\"观察\",\"read\":\"56\",\"logo\":\"\"}]");
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        Activity news = main.getCurrentActivity();
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("订阅", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        Fragment tabs = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        ServerRule.waitFor(() -> {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                // Fragments whose view is destroyed return null from getView, which would throw
                // here; the loop only reaches page.getView() for RssFragment pages.
                if (page instanceof RssFragment && rows((ListView) page.getView().findViewById(R.id.newslistview)) == 2) {
                    return true;
                }
            }
            return false;
        });
        ListView feeds = null;
        RssFragment feedsPage = null;
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof RssFragment) {
                feedsPage = (RssFragment) page;
                feeds = (ListView) page.getView().findViewById(R.id.newslistview);
            }
        }
        // Shown again after the first page, the feeds page keeps its rows and doesn't add them twice.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        View row = feeds.getAdapter().getView(0, null, feeds);
        assertEquals("阅读量：1280", ((TextView) row.findViewById(R.id.newsRead)).getText().toString());
        row.findViewById(R.id.btn_order).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("订阅成功！", ShadowToast.getTextOfLatestToast());
        // A subscription is stored as oid|pid followed by a comma, so magazine 13 with pid 1
        // becomes "13|1,".
        assertEquals("13|1,", news.getSharedPreferences("prefs_rss_order", 0).getString("order_rss_id", ""));
        ListView shown = feeds;
        assertEquals("已订阅", ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.btn_order)).getText().toString());
        // "3|1" is not "13|1": the second feed stays unsubscribed.
        assertEquals("订阅", ((TextView) shown.getAdapter().getView(1, null, shown).findViewById(R.id.btn_order)).getText().toString());
        // The order request is sent in the background, so the test waits for it rather than
        // asserting at once.
        ServerRule.waitFor(() -> server.server.requests().toString().contains("/15/magazine/order.php?token=YOUR_APP_KEY&pid=1&order=1&"));

        Intent feed = tap(feeds, 1);
        assertEquals(RssDetailA.class.getName(), feed.getComponent().getClassName());
        // The feed screen keeps the feed's oid and pid. The article it opens carries oid "3" and
        // pid "1" next to the id list.
        ActivityController<RssDetailA> controller = Robolectric.buildActivity(RssDetailA.class, feed).setup();
        Activity articles = controller.get();
        ServerRule.waitFor(() -> rows(list(articles)) == 1);
        assertEquals("观察", ((TextView) articles.findViewById(R.id.title)).getText().toString());
        Intent detail = tap(list(articles), 0);
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("301"), detail.getStringArrayListExtra("newsData_ids"));
        assertEquals("3", detail.getStringExtra("oid"));
        assertEquals("1", detail.getStringExtra("pid"));
        assertEquals(2, rows(shown));

        // Pulled down, the articles load again and the spinner stops.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) articles.findViewById(R.id.swipe_container);
        NewsListFragment page = (NewsListFragment) ((FragmentActivity) articles).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Setting the spinner before calling onRefresh matches a real pull. The wait only ends
        // once the reload has finished and the spinner is off.
        pull.setRefreshing(true);
        page.onRefresh();
        ServerRule.waitFor(() -> rows(list(articles)) == 1 && !pull.isRefreshing());
        // Both lists pulled down and left before the replies come: the replies are dropped.
        int sent = server.server.requests().size();
        page.onRefresh();
        feedsPage.onRefresh();
        controller.pause().stop().destroy();
        // The news screen lives inside MainA's tab host, so it is destroyed through the
        // instrumentation directly.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(news);
        ServerRule.waitFor(() -> server.server.requests().size() == sent + 2);
        // The sleep and idle give the two replies time to come back and run their main-thread
        // handlers. The test passes only if nothing thrown there reaches the looper.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }
}
