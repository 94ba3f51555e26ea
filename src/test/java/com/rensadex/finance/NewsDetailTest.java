/*
 * Robolectric tests of the article screen NewsDetailViewFA. Each test stages JSON through the
 * ServerRule and builds the screen from an intent, either one made by detailIntent or one captured
 * from a tap on another screen. It then waits with ServerRule.waitFor until a page shows the
 * expected text before asserting. The helpers find a pager page by the text of its title view, so
 * assertions name articles by title rather than by pager position. Menu actions go through the
 * toolbar once the item exists, and nextStarted reads launched intents from the application shadow
 * in launch order.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensadex.finance.activitys.PushNewsFA2;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.m1010.data.NewsResponse.News;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs before every test, so all tests share three articles. 101 has HTML content and
     * advert_flag "0", 102 has plain content and an ad flagged "1", and 900 is used by the push
     * test; no article 404 is written, which is how paging reaches the failure text.
     */
    @Before
    public void writeArticles() throws Exception {
        server.write("news_detail.json", "[{\"nid\":\"101\",\"oid\":\"1\",\"title\":\"标题101\",\"publish\":\"1700000000\","
                + "\"content_html\":\"<p>正文<b>101</b></p>\",\"advert_flag\":\"0\"},"
                + "{\"nid\":\"102\",\"oid\":\"1\",\"title\":\"标题102\",\"publish\":\"1700000000\",\"content\":\"正文102\","
                + "\"advert\":\"广告102\",\"advert_url\":\"http://ads.example/102.html\",\"advert_flag\":\"1\",\"advert_key\":\"7\"},"
                + "{\"nid\":\"900\",\"oid\":\"1\",\"title\":\"推送的标题\",\"publish\":\"1700000000\",\"content\":\"推送正文\"}]");
    }

    /**
     * Mirrors the intent the list screens send: five string lists of equal length with one entry
     * per nid, plus position "0" and oid "1". Each title is "标题" plus the nid, the same title
     * writeArticles serves, so content() can find the page by it; the times list is also passed as
     * the images list.
     */
    private static Intent detailIntent(String... nids) {
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList(nids));
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();
        for (String nid : nids) {
            titles.add("标题" + nid);
            times.add("1700000000");
            columns.add("NEWS_YAO_WEN");
        }
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailViewFA.class)
                .putStringArrayListExtra("newsData_ids", ids).putStringArrayListExtra("newsData_titles", titles)
                .putStringArrayListExtra("newsData_times", times).putStringArrayListExtra("newsData_images", times)
                .putStringArrayListExtra("newsData_columns", columns).putExtra("news_position", "0").putExtra("oid", "1");
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the pager and toolbar exist
     * when this returns, although the article text may still be loading.
     */
    private static NewsDetailViewFA open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailViewFA.class, intent).setup().get();
    }

    /** The text of the article page with that title, once the pager has made it. */
    private static TextView content(Activity detail, String title) {
        // A ViewPager only keeps views for the current page and its neighbours, so a page further
        // away is not among the children yet and the search returns null.
        ViewGroup pager = (ViewGroup) detail.findViewById(R.id.news_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.news_title)).getText().toString())) {
                return (TextView) page.findViewById(R.id.news_content);
            }
        }
        return null;
    }

    private static String text(Activity detail, String title) {
        TextView content = content(detail, title);
        // A missing page becomes "" so waitFor conditions can compare with equals while the page
        // is still absent. trim removes the line breaks that Html-rendered text such as
        // "<p>正文<b>101</b></p>" ends with, which lets that text equal "正文101".
        return content == null ? "" : content.getText().toString().trim();
    }

    private static Toolbar toolbar(Activity detail) {
        return (Toolbar) detail.findViewById(R.id.my_awesome_toolbar);
    }

    /**
     * The toolbar menu is filled after setup, so this waits for the item before invoking it as a
     * tap. It then runs posted main-looper tasks so the action's effects are visible. Id 1 keeps
     * or unkeeps the article, and id 2 opens sharing.
     */
    private static void menu(Activity detail, int id) throws Exception {
        ServerRule.waitFor(() -> toolbar(detail).getMenu().findItem(id) != null);
        toolbar(detail).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pops the oldest started intent not yet read; it returns null when none is queued, which the
     * push test asserts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anArticleOfTheNewsTabLoadsAndShowsItsText() throws Exception {
        // %s and %<s use the same argument, so String.format(item, 2) gives nid "102" with title
        // "标题102". The list therefore has 102 at row 0 and 101 at row 1.
        String item = "{\"nid\":\"10%s\",\"oid\":\"1\",\"column\":\"NEWS_YAO_WEN\",\"title\":\"标题10%<s\","
                + "\"picture\":\"\",\"publish\":\"1700000000\"}";
        server.write("news.json", "[" + String.format(item, 2) + "," + String.format(item, 1) + "]");
        server.write("quotes.json", "{}");
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(2);
        ShadowLooper.idleMainLooper();
        Activity news = main.getCurrentActivity();
        // More than two adapter entries means both rows plus the footer are there.
        ServerRule.waitFor(() -> {
            ListView list = (ListView) news.findViewById(R.id.newslistview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
        });
        ListView list = (ListView) news.findViewById(R.id.newslistview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent intent = nextStarted();
        NewsDetailViewFA detail = open(intent);
        // Tapping row 1 must open article 101. Its request carries oid and nid, and because its
        // advert_flag is "0" the ad line stays hidden.
        ServerRule.waitFor(() -> "正文101".equals(text(detail, "标题101")));
        assertTrue(server.server.requests().toString().contains("/15/news/detail.php?token=YOUR_HTM_KEY&oid=1&nid=101&"));
        assertEquals(View.GONE, detail.findViewById(R.id.advert_text).getVisibility());
    }

    @Test
    public void pagingLoadsTheNextArticleAndItsAdOpensTheAdPage() throws Exception {
        // Only the current page's article is fetched: the neighbour page for 102 shows the loading
        // text "正在加载…" until it becomes current.
        NewsDetailViewFA detail = open(detailIntent("101", "102", "404"));
        ServerRule.waitFor(() -> "正文101".equals(text(detail, "标题101")));
        assertEquals("正在加载…", text(detail, "标题102"));

        ViewPager pager = (ViewPager) detail.findViewById(R.id.news_pager);
        // Passing false switches pages without a smooth scroll, so the page change and its fetch
        // start at once.
        pager.setCurrentItem(1, false);
        ServerRule.waitFor(() -> "正文102".equals(text(detail, "标题102")));
        TextView advert = (TextView) detail.findViewById(R.id.advert_text);
        assertEquals(View.VISIBLE, advert.getVisibility());
        assertEquals("广告102", advert.getText().toString());
        // Clicking the ad opens WebView_baseA with the article's advert_url as web_url and the ad
        // text as web_title.
        advert.performClick();
        Intent page = nextStarted();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ads.example/102.html", page.getStringExtra("web_url"));
        assertEquals("广告102", page.getStringExtra("web_title"));

        // An article the server doesn't have: its page says so, and no ad is shown.
        pager.setCurrentItem(2, false);
        ServerRule.waitFor(() -> "加载失败".equals(text(detail, "标题404")));
        assertEquals(View.GONE, advert.getVisibility());
    }

    @Test
    public void theTextSizeChangesTheTextAndIsKeptForTheNextArticle() throws Exception {
        NewsDetailViewFA detail = open(detailIntent("101"));
        ServerRule.waitFor(() -> "正文101".equals(text(detail, "标题101")));
        float normal = content(detail, "标题101").getTextSize();
        detail.findViewById(R.id.textsize_largest).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(content(detail, "标题101").getTextSize() > normal);

        NewsDetailViewFA next = open(detailIntent("102"));
        ShadowLooper.idleMainLooper();
        assertTrue(((RadioButton) next.findViewById(R.id.textsize_largest)).isChecked());
        // Converts 22sp to pixels with the test display's density and font scale; at density 1 and
        // scale 1 this is 22px. The 0.01 tolerance absorbs float rounding.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, next.getResources().getDisplayMetrics());
        assertEquals(sp, content(next, "标题102").getTextSize(), 0.01f);
    }

    @Test
    public void theBottomBarHidesOnATapOfTheTextAndComesBackWithTheButton() throws Exception {
        NewsDetailViewFA detail = open(detailIntent("101"));
        View bar = detail.findViewById(R.id.bottom_bar);
        View show = detail.findViewById(R.id.btn_show_bar);
        content(detail, "标题101").performClick();
        // The half-second idle lets the hide run before the visibilities are read. The bar becomes
        // INVISIBLE rather than GONE, and btn_show_bar reverses the swap.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, show.getVisibility());

        show.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, show.getVisibility());
    }

    @Test
    public void theMenuKeepsTheArticleInTheFavouritesAndTakesItOut() throws Exception {
        // The news_keeped_columns extra becomes the stored column of the kept article. Moving to
        // page 1 first means the menu acts on the current article, 102, not on the first one.
        NewsDetailViewFA detail = open(detailIntent("101", "102").putExtra("news_keeped_columns", "NEWS_SHOU_CANG_X"));
        ((ViewPager) detail.findViewById(R.id.news_pager)).setCurrentItem(1, false);
        menu(detail, 1);
        List<News> kept = new NewsStore(detail, "1").getKeptNews();
        assertEquals(1, kept.size());
        assertEquals("102", kept.get(0).getNewsID());
        assertEquals("标题102", kept.get(0).getNewsTitle());
        assertEquals("NEWS_SHOU_CANG_X", kept.get(0).getNewsColumn());
        // After keeping, item 1's title changes to "取消收藏", and a second press removes the article
        // from store "1".
        ServerRule.waitFor(() -> "取消收藏".equals(toolbar(detail).getMenu().findItem(1).getTitle().toString()));

        menu(detail, 1);
        assertTrue(new NewsStore(detail, "1").getKeptNews().isEmpty());
        // The OTC favourites are another store.
        assertFalse(new NewsStore(detail, "101").isKept("102"));
    }

    @Test
    public void shareSendsTheArticleToTheChosenPlatform() throws Exception {
        NewsDetailViewFA detail = open(detailIntent("101"));
        ServerRule.waitFor(() -> "正文101".equals(text(detail, "标题101")));
        // Share item 2 shows a dialog. Tapping the QQ button closes it and writes to the "plat"
        // and "ShareAction" log tags. The logged line has the title twice and a show.php link
        // built from oid 1 and nid 101.
        menu(detail, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_qq).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("plat").toString().contains("platformQQ"));
        assertTrue(ShadowLog.getLogsForTag("ShareAction").toString()
                .contains("share to QQ from NewsDetailViewFA: 标题101 | 标题101 | http://data.news.example/15/news/show.php?oid=1&nid=101"));
    }

    @Test
    public void aPushClickOpensItsArticleAndBackGoesToTheMainFrame() throws Exception {
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("nid", "900");
        extras.put("type", "news");
        extras.put("publish", "1700000000");
        // Before enable() a notification click starts nothing, which is why nextStarted returns
        // null here.
        push.clickNotification(PushNewsFA2.class.getName(), "推送的标题", extras);
        assertEquals(null, nextStarted());

        push.enable();
        push.clickNotification(PushNewsFA2.class.getName(), "推送的标题", extras);
        Intent pushed = nextStarted();
        // PushNewsFA2 only forwards: it starts the detail screen and finishes itself. It also
        // clears "news_title" in the "notification" preferences, and the lists it sends have one
        // entry each with the push title and the HTMDATA_NEWS_PUSH column.
        Activity opener = Robolectric.buildActivity(PushNewsFA2.class, pushed).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(opener.isFinishing());
        Intent intent = nextStarted();
        assertEquals(Arrays.asList("推送的标题"), intent.getStringArrayListExtra("newsData_titles"));
        assertEquals(Arrays.asList("HTMDATA_NEWS_PUSH"), intent.getStringArrayListExtra("newsData_columns"));
        assertEquals("", opener.getSharedPreferences("notification", 0).getString("news_title", ""));

        NewsDetailViewFA detail = open(intent);
        ServerRule.waitFor(() -> "推送正文".equals(text(detail, "推送的标题")));
        // A detail screen reached from a push has no list behind it, so Back starts MainA.
        detail.onBackPressed();
        assertEquals(MainA.class.getName(), nextStarted().getComponent().getClassName());
    }
}
