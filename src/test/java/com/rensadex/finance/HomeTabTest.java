/*
 * Tests the home tab that MainA shows first, fed by banner.json, headlines.json, notice.json and
 * news.json. openHome writes all four files and waits until each part is filled: the banner pager,
 * the vertical headline pager, the notice and the news list. The tests then tap banners,
 * headlines, the notice, news rows, the footer and the grid entries, and check the intents
 * recorded or the tab switched to. One test checks paged loading of older news, and another checks
 * that the banner advances on a timer.
 */
package com.rensadex.finance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1005.ui.Tab_Home2015A;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.app.ui.WebView_ZhiBoA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public ServerRule server = new ServerRule();

    private MainA main;

    private static String frame(int i, String target) {
        // A banner frame with title 图i, link p{i}.html, picture b{i}.png and the given target.
        return "{\"title\":\"图" + i + "\",\"href\":\"http://app.example/p" + i + ".html\",\"src\":\"http://app.example/b"
                + i + ".png\",\"target\":\"" + target + "\"}";
    }

    private static String news(int nid, String oid, long publish) {
        // One news item. publish orders the list, with the largest value first.
        return "{\"nid\":\"" + nid + "\",\"oid\":\"" + oid + "\",\"column\":\"NEWS_YAO_WEN\",\"title\":\"新闻" + nid
                + "\",\"picture\":\"\",\"publish\":\"" + publish + "\"}";
    }

    /** The home tab once the server's banner, headlines and news are shown. */
    private Tab_Home2015A openHome() throws Exception {
        // The _self frame opens inside the app, and the _blank frame opens in the browser.
        server.write("banner.json", "{\"frame\":[" + frame(1, "_self") + "," + frame(2, "_blank") + "]}");
        server.write("headlines.json", "{\"data\":[{\"id\":\"1\",\"title\":\"头条一\",\"regtime\":\"1\","
                + "\"url\":\"http://app.example/h1.html\"},{\"id\":\"2\",\"title\":\"头条二\",\"regtime\":\"1\",\"url\":\"#\"}]}");
        server.write("notice.json", "{\"title\":\"休市公告\",\"url\":\"http://app.example/notice.html\"}");
        // Items 11 and 21 have oid 1 and are shown. Item 31 has oid 101 and is left out.
        server.write("news.json", "[" + news(11, "1", 1700000000) + "," + news(21, "1", 1700000900) + ","
                + news(31, "101", 1700001000) + "]");
        main = Robolectric.buildActivity(MainA.class).setup().get();
        Tab_Home2015A home = (Tab_Home2015A) main.getCurrentActivity();
        // 7 rows = 3 header rows + 2 news + the live row + the footer.
        ServerRule.waitFor(() -> list(home).getCount() == 7 && pager(home, R.id.img_pager).getAdapter() != null
                && pager(home, R.id.vertical_pager).getAdapter() != null
                && home.findViewById(R.id.home_notice).getVisibility() == View.VISIBLE);
        return home;
    }

    private static ListView list(Tab_Home2015A home) {
        return (ListView) home.findViewById(R.id.home_list);
    }

    private static ViewPager pager(Tab_Home2015A home, int id) {
        return (ViewPager) home.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static Intent next() {
        // Read from the application's shadow so that intents started from the tab's activity are
        // seen too.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertWebPage(Class<?> page, String url, String title, Intent intent) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("web_url"));
        assertEquals(title, intent.getStringExtra("web_title"));
    }

    @Test
    public void homeShowsTheServersNewsAndARowOpensItsDetail() throws Exception {
        Tab_Home2015A home = openHome();
        ListView list = list(home);
        assertEquals("图1", text(home.findViewById(R.id.img_title)));
        // With only two frames, the third indicator button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.imgnews_rbtn_03).getVisibility());
        assertEquals("头条一", text(pager(home, R.id.vertical_pager).getChildAt(0)));
        assertEquals("休市公告", text(home.findViewById(R.id.home_notice_title)));
        assertEquals(View.GONE, home.findViewById(R.id.home_news_state).getVisibility());
        // Only the tab's oid, newest first, then the live row.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("新闻21", text(row.findViewById(R.id.newsHead)));
        assertEquals("新闻11", text(list.getAdapter().getView(4, null, list).findViewById(R.id.newsHead)));

        list.performItemClick(row, 3, 3);
        Intent detail = next();
        assertEquals(NewsDetailViewFA.class.getName(), detail.getComponent().getClassName());
        // Only the tapped item's id is passed, together with its oid.
        assertEquals(Arrays.asList("21"), detail.getStringArrayListExtra("newsData_ids"));
        assertEquals("1", detail.getStringExtra("oid"));

        // Position 5 is the live row, after the two news items.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent live = next();
        assertEquals("com.rensadex.finance.a1005.ui.RssNewsA", live.getComponent().getClassName());
        assertEquals("财经直播", live.getStringExtra("name"));

        home.findViewById(R.id.home_more).performClick();
        // The more button switches the host to tab 2 instead of starting an activity.
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void footerLoadsTheNewsAfterTheLastUntilAllAreShown() throws Exception {
        StringBuilder all = new StringBuilder();
        // 34 items with oid 1, with publish rising by nid, so nid 34 is the newest.
        for (int nid = 1; nid <= 34; nid++) {
            all.append(nid > 1 ? "," : "").append(news(nid, "1", 1700000000 + nid));
        }
        server.write("news.json", "[" + all + "]");
        main = Robolectric.buildActivity(MainA.class).setup().get();
        ListView list = list((Tab_Home2015A) main.getCurrentActivity());
        // The header rows, 30 news, the live row and the footer.
        ServerRule.waitFor(() -> list.getCount() == 35);
        TextView more = (TextView) list.findViewById(R.id.newsmore);
        assertEquals("加载更多...", text(more));
        ((View) more.getParent()).performClick();
        // The 4 remaining items are added: 35 + 4 = 39.
        ServerRule.waitFor(() -> list.getCount() == 39);
        // Items 4, 3, 2 and 1 land at positions 33 to 36, before the live row and footer, so
        // position 36 is the oldest item.
        assertEquals("新闻1", text(list.getAdapter().getView(36, null, list).findViewById(R.id.newsHead)));
        // After the last page the footer text reports that everything is loaded.
        assertEquals("已全部加载完！", text(more));
    }

    @Test
    public void bannerHeadlineAndNoticeTapsOpenTheirPages() throws Exception {
        Tab_Home2015A home = openHome();
        ViewPager banner = pager(home, R.id.img_pager);
        banner.getChildAt(0).performClick();
        // The first frame's title also becomes the page title.
        assertWebPage(WebView_baseA.class, "http://app.example/p1.html", "图1", next());
        // A frame for another target opens its link (not its picture) in the browser.
        banner.getChildAt(1).performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/p2.html", browser.getDataString());

        ViewPager headlines = pager(home, R.id.vertical_pager);
        headlines.getChildAt(0).performClick();
        assertWebPage(WebView_baseA.class, "http://app.example/h1.html", "头条一", next());
        headlines.getChildAt(1).performClick();
        // The "#" headline starts no activity.
        assertEquals(null, next());

        home.findViewById(R.id.home_notice).performClick();
        assertWebPage(WebView_baseA.class, "http://app.example/notice.html", "休市公告", next());
    }

    @Test
    public void bannerAdvancesAndWrapsOverItsTwoFrames() throws Exception {
        Tab_Home2015A home = openHome();
        ViewPager banner = pager(home, R.id.img_pager);
        // After 10.5 s the banner has advanced once to the second frame, and the caption follows
        // it.
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertEquals("图2", text(home.findViewById(R.id.img_title)));
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        // Five seconds later it has moved past the last of the two frames back to frame 0.
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void gridEntriesOpenTheirScreensAndTheAdvertItsPage() throws Exception {
        // A cached ad under ADVERT_HOME_G9, stored with the key/title/url prefixes, fills the
        // grid's ninth entry.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdKeys.PREFS_NAME, 0).edit()
                .putString("keyADVERT_HOME_G9", "ADVERT_HOME_G9").putString("titleADVERT_HOME_G9", "开户有礼")
                .putString("urlADVERT_HOME_G9", "http://app.example/ad.html").commit();
        Tab_Home2015A home = openHome();
        home.findViewById(R.id.home_grid_tools).performClick();
        assertEquals("com.rensadex.finance.a1003.ui.A1003ListA", next().getComponent().getClassName());
        home.findViewById(R.id.home_grid_flash).performClick();
        assertEquals("com.rensadex.finance.a1024.ui.A1024MarketNewspaperFA", next().getComponent().getClassName());
        home.findViewById(R.id.home_grid_qa).performClick();
        assertEquals("com.rensadex.finance.a1007.ui.A1007Analyst_QA_List_A", next().getComponent().getClassName());
        home.findViewById(R.id.home_grid_live).performClick();
        Intent live = next();
        // The live entry opens WebView_ZhiBoA with a fixed page and title instead of server data.
        assertWebPage(WebView_ZhiBoA.class, "http://app.example/page/live.html", "金牌分析师", live);
        assertEquals("", live.getStringExtra("html"));

        // The ninth grid entry shows the cached ad's title.
        assertEquals("开户有礼", text(home.findViewById(R.id.tv_09)));
        home.findViewById(R.id.tv_09).performClick();
        assertWebPage(WebView_baseA.class, "http://app.example/ad.html", "开户有礼", next());

        home.findViewById(R.id.home_grid_market).performClick();
        // The market entry switches to tab 1 instead of starting an activity.
        assertEquals(1, main.getTabHost().getCurrentTab());
    }
}
