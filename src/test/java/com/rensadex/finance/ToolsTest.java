/*
 * Drives the tools list, the currency converter, the flash news screen and the analyst answers
 * list through Robolectric, serving each screen's JSON from the ServerRule folder. Lists are
 * checked through their adapters with row(), which binds a fresh row for a position. A click on a
 * list's last position hits its footer, which loads the next page or retries a failure. Flash news
 * runs on a countdown kept in NewsFragment's preferences, and setCountdown shortens it so the
 * reload comes within the test's wait.
 */
package com.rensadex.finance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1003.ui.A1003ListA;
import com.rensadex.finance.a1003.ui.CurrencyConverterA;
import com.rensadex.finance.a1007.ui.A1007Analyst_QA_List_A;
import com.rensadex.finance.a1024.news.NewsFragment;
import com.rensadex.finance.a1024.ui.A1024MarketNewspaperFA;
import com.rensadex.finance.app.ui.WebView_baseA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of view id in row i of the list, as the adapter binds it now. */
    private static String row(ListView list, int i, int id) {
        // A null convertView makes the adapter inflate and bind a new row, so the text reflects
        // the data at the moment of the call.
        return text(list.getAdapter().getView(i, null, list).findViewById(id));
    }

    private static Intent next() {
        // Each call pops one intent from the started queue, so calls must follow the clicks in the
        // same order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Flash news items first..last, the later the newer. */
    private static String flash(int first, int last) {
        StringBuilder json = new StringBuilder("[");
        for (int id = first; id <= last; id++) {
            // For flash(1, 3) the array holds ids 1, 2 and 3, published 60 s apart and titled 快讯1
            // to 快讯3.
            json.append(id > first ? "," : "").append("{\"id\":\"").append(id).append("\",\"unixtimePublish\":\"")
                    .append(1714550000 + id * 60).append("\",\"title\":\"快讯").append(id).append("\"}");
        }
        return json.append("]").toString();
    }

    private static void setCountdown(int seconds) {
        // The fragment counts down from timeback seconds; writing 1 makes its next tick the last
        // one, and that tick triggers the reload.
        RuntimeEnvironment.getApplication().getSharedPreferences(NewsFragment.COUNTDOWN_PREFS, Context.MODE_PRIVATE)
                .edit().putInt("timeback", seconds).commit();
    }

    @Test
    public void toolsOpenTheConverterTheCalculatorAndTheAdvert() throws Exception {
        // The advert entry is stored before the screen is built, so the button takes its title and
        // URL from it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AdKeys.PREFS_NAME, 0).edit()
                .putString("keyADVERT_TOOL", "ADVERT_TOOL").putString("titleADVERT_TOOL", "开户有礼")
                .putString("urlADVERT_TOOL", "http://app.example/ad.html").commit();
        A1003ListA tools = Robolectric.buildActivity(A1003ListA.class).setup().get();
        tools.findViewById(R.id.layout_a1003_hlhs).performClick();
        assertEquals(CurrencyConverterA.class.getName(), next().getComponent().getClassName());
        tools.findViewById(R.id.layout_a1003_cygj).performClick();
        Intent calculator = next();
        assertEquals(WebView_baseA.class.getName(), calculator.getComponent().getClassName());
        // cygj opens the shared web screen and passes the calculator page and its title as extras.
        assertEquals("http://calculator.example/MobileToolCalculator/index.html", calculator.getStringExtra("web_url"));
        assertEquals("投资消费计算器", calculator.getStringExtra("web_title"));
        Button ad = (Button) tools.findViewById(R.id.openAD);
        assertEquals("开户有礼", ad.getText().toString());
        ad.performClick();
        assertEquals("http://app.example/ad.html", next().getStringExtra("web_url"));
        tools.findViewById(R.id.backbtn).performClick();
        assertTrue(tools.isFinishing());
    }

    @Test
    public void converterConvertsBothWaysAndTheRowKeepsTheResult() throws Exception {
        // Each rate is the foreign amount worth 100 RMB, as the first row shows: 13.90 USD for
        // 100.
        server.write("rates.json", "{\"data\":[{\"code\":\"USD\",\"name\":\"美元\",\"rate\":\"13.90\"},"
                + "{\"code\":\"JPY\",\"name\":\"日元\",\"rate\":\"2080\"}]}");
        CurrencyConverterA converter = Robolectric.buildActivity(CurrencyConverterA.class).setup().get();
        ListView list = (ListView) converter.findViewById(R.id.currency_list);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("13.90 USD", row(list, 0, R.id.currency_amount));
        assertEquals("100 人民币", row(list, 0, R.id.currency_rmb));

        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.exchange1_num);
        // A lone decimal point counts as zero instead of failing to parse.
        input.setText(".");
        assertEquals("0.00", text(dialog.findViewById(R.id.exchange2_num)));
        input.setText("100");
        // 100 USD is 100 × 100 / 13.90 = 719.424..., which rounds to 719.42 at two places.
        assertEquals("719.42", text(dialog.findViewById(R.id.exchange2_num)));
        // changeall copies the dialog's pair of amounts into the row the dialog was opened from.
        dialog.findViewById(R.id.changeall).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("100 USD", row(list, 0, R.id.currency_amount));
        assertEquals("719.42 人民币", row(list, 0, R.id.currency_rmb));

        // Swapped, the amount typed is in RMB.
        list.performItemClick(null, 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.change).performClick();
        assertEquals("人民币", text(dialog.findViewById(R.id.exchange1)));
        ((EditText) dialog.findViewById(R.id.exchange1_num)).setText("50");
        // With the sides swapped, 50 × 13.90 / 100 = 6.95 USD.
        assertEquals("6.95", text(dialog.findViewById(R.id.exchange2_num)));
        dialog.findViewById(R.id.changeall).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("6.95 USD", row(list, 0, R.id.currency_amount));
        assertEquals("50 人民币", row(list, 0, R.id.currency_rmb));
        // The JPY row keeps its own rate, printed with two decimals.
        assertEquals("2080.00 JPY", row(list, 1, R.id.currency_amount));
    }

    @Test
    public void flashNewsLoadsGetsNewerPagesBackRefreshesAndSharesARow() throws Exception {
        server.write("flash_news.json", flash(1, 25));
        A1024MarketNewspaperFA screen = Robolectric.buildActivity(A1024MarketNewspaperFA.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.newslistview);
        // the newest page of 20, and the footer
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getCount() == 21);
        // Rows run newest first with 快讯25 on top, so row 19 holds 25 - 19 = 6, that is 快讯6.
        assertEquals("快讯25", row(list, 0, R.id.tv_title));
        assertEquals("快讯6", row(list, 19, R.id.tv_title));

        // At the countdown's last tick the items after the newest are put on top.
        server.write("flash_news.json", flash(1, 27));
        setCountdown(1);
        // Only the two newer items, 26 and 27, are added on top: 20 + 2 rows plus the footer make
        // 23.
        ServerRule.waitFor(() -> list.getCount() == 23);
        assertEquals("快讯27", row(list, 0, R.id.tv_title));

        // Position 22 is the footer, and clicking it loads the older items: all 27 rows plus the
        // footer make 28, with 快讯1 at row 26.
        list.performItemClick(null, 22, 0);
        ServerRule.waitFor(() -> list.getCount() == 28);
        assertEquals("快讯1", row(list, 26, R.id.tv_title));

        ((NewsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onRefresh();
        // A refresh drops the extra pages and keeps only the newest 20 rows plus the footer.
        ServerRule.waitFor(() -> list.getCount() == 21);

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_share).performClick();
        // The share button on a row opens the share dialog only after its background work, hence
        // the wait.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailingFlashNewsRequestIsRetriedOnlyAfterTheCountdown() throws Exception {
        // No flash_news.json is written, so the first load fails.
        A1024MarketNewspaperFA screen = Robolectric.buildActivity(A1024MarketNewspaperFA.class).setup().get();
        ServerRule.waitFor(() -> text(screen.findViewById(R.id.newsmore)).equals("加载失败，点击重试"));
        setCountdown(1);
        // 3.5 s of wall time, and as much looper time through waitFor, covers the one-second
        // countdown; exactly one retry follows the first load, which makes two requests in all.
        long end = System.currentTimeMillis() + 3500;
        ServerRule.waitFor(() -> System.currentTimeMillis() > end);
        long loads = server.server.requests().stream().filter(r -> r.contains("/flash/news.php")).count();
        assertEquals(2, loads);
    }

    @Test
    public void answersLoadAPageAtATimeAndTheFooterRetriesAFailure() throws Exception {
        A1007Analyst_QA_List_A qa = Robolectric.buildActivity(A1007Analyst_QA_List_A.class).setup().get();
        ListView list = (ListView) qa.findViewById(R.id.qa_list);
        // No qa.json exists yet, so the first page fails and the footer offers a retry.
        ServerRule.waitFor(() -> text(qa.findViewById(R.id.newsmore)).equals("加载失败,点击重新加载！"));

        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            json.append(i > 1 ? "," : "").append("{\"question\":\"问题").append(i)
                    .append("\",\"answer\":\"回答\",\"expert\":\"王分析师\",\"time\":\"2024-05-01\"}");
        }
        server.write("qa.json", json.append("]").toString());
        // The footer is the only row, at position 0; the retry brings the first 10 of the 12
        // answers, which with the footer makes 11 rows.
        list.performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> list.getCount() == 11);
        assertEquals("问题1", row(list, 0, R.id.qa_question));
        // Position 10 is now the footer, and the next page brings the last two answers: 12 rows
        // plus the footer make 13.
        list.performItemClick(null, 10, 0);
        ServerRule.waitFor(() -> list.getCount() == 13);
        assertEquals("问题12", row(list, 11, R.id.qa_question));
        assertEquals("加载更多...", text(qa.findViewById(R.id.newsmore)));
    }
}
