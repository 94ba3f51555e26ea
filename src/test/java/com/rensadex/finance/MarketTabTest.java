/*
 * Robolectric tests of the market tab, Tab_PriceListA inside MainA, run against a quotes reply
 * written into ServerRule. openMarket seeds the hq watch list with EURUSD and XAU, opens tab 1,
 * and waits until the visible page's ListView shows both rows and the loading spinner is gone. The
 * other helpers then read cells by building each row fresh from the adapter. The tests cover the
 * drawer's exchange pages, the switchable right column, live updates and their flash, row and
 * footer clicks, and the back press.
 */
package com.rensadex.finance;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1004.ui.EditCustomDragA;
import com.rensadex.finance.a1006.ui.Tab_PriceListA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.price.fragment.PricelistSlidingF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The server's quotes (its Gson reads names and values unquoted); open = close, high = low = last. */
    private void quotes(String eurusdLast, String time) throws Exception {
        // %4$s is the last price and %5$s the second price argument, so each row's high and low
        // equal its last price, and its open and lastclose equal the second price; EURUSD
        // therefore stands at 1.0412 against 1.0431.
        String row = "{code:%s,name:%s,decimal:%s,last:'%s',open:'%5$s',high:'%4$s',low:'%4$s',lastclose:'%5$s',time:%6$s}";
        // Two WH rows and one WGJS row; only EURUSD's last price and time vary between calls,
        // while GBPUSD and XAU keep time 100.
        server.write("quotes.json", "{WH:[" + String.format(row, "EURUSD", "欧元美元", 4, eurusdLast, "1.0431", time) + ","
                + String.format(row, "GBPUSD", "英镑美元", 4, "1.2530", "1.2548", 100) + "],WGJS:["
                + String.format(row, "XAU", "现货黄金", 2, "2651.34", "2641.20", 100) + "]}");
    }

    /** MainA on the market tab, its watch list "WH|EURUSD,WGJS|XAU" shown. */
    private Tab_PriceListA openMarket() throws Exception {
        quotes("1.0412", "100");
        SelectedStore store = new SelectedStore(app, "hq");
        store.add(item("WH", "EURUSD"));
        store.add(item("WGJS", "XAU"));
        // The list is saved before MainA is built, so the tab finds it when it loads.
        store.save();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.getTabHost().setCurrentTab(1);
        Tab_PriceListA tab = (Tab_PriceListA) main.getCurrentActivity();
        waitForRows(tab, "欧元美元", "现货黄金");
        // Every load has ended: the spinner is gone.
        ServerRule.waitFor(() -> tab.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return tab;
    }

    private static WatchlistItem item(String market, String code) {
        WatchlistItem item = new WatchlistItem();
        item.setMarket(market);
        item.setCode(code);
        item.setPosition(9);
        return item;
    }

    private static ListView list(Tab_PriceListA tab) {
        // The sliding fragment holds one child fragment per page; the page whose user-visible hint
        // is set and whose view exists is the one on screen.
        PricelistSlidingF sliding = (PricelistSlidingF) tab.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        for (Fragment page : sliding.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    private static View cell(ListView list, int position, int id) {
        // Passing no convertView builds the row anew, so the cell shows the adapter's current data
        // rather than a view the list already holds.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) cell(list, position, id)).getText().toString();
    }

    private static void waitForRows(Tab_PriceListA tab, String... names) throws Exception {
        ServerRule.waitFor(() -> {
            ListView list = list(tab);
            // The footer is left out of the count, so the page must show exactly the named rows,
            // in order.
            if (list == null || list.getAdapter().getCount() - list.getFooterViewsCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                if (!names[i].equals(text(list, i, R.id.price_name))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Lets the drawer's slide run to its end. */
    private static void drawFrames(Tab_PriceListA tab) {
        // Drawing through the decor view while the looper's clock advances lets the drawer's
        // animation step; three 500 ms frames take it to its end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            tab.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void marketTabShowsWatchListThenAnExchangeChosenInTheDrawer() throws Exception {
        Tab_PriceListA tab = openMarket();
        ListView list = list(tab);
        assertEquals("1.0412", text(list, 0, R.id.price_last));
        // The change column shows last minus lastclose: 1.0412 - 1.0431 = -0.0019.
        assertEquals("-0.0019", text(list, 0, R.id.price_other));
        assertEquals("2651.34", text(list, 1, R.id.price_last));
        assertEquals("自选", ((TextView) tab.findViewById(R.id.tv_title)).getText());

        DrawerLayout drawer = (DrawerLayout) tab.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Drawer item 03 selects page 3, which lists the WH exchange (EURUSD and GBPUSD, the
        // latter at 1.2530) loaded with an excode=WH request.
        tab.findViewById(R.id.marketlist_draw_03).performClick();
        assertEquals(3, ((ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
        waitForRows(tab, "欧元美元", "英镑美元");
        assertEquals("1.2530", text(list(tab), 1, R.id.price_last));
        assertTrue(server.server.requests().toString().contains("quote.example/list.php?excode=WH&"));

        // Opened again before it has shut, the drawer still closes on the next choice.
        drawer.openDrawer(Gravity.START, false);
        // The drawer is reopened just after a choice, and the next choice must still shut it.
        tab.findViewById(R.id.marketlist_draw_02).performClick();
        drawFrames(tab);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void columnStepsOnTapAndFollowsThePopup() throws Exception {
        Tab_PriceListA tab = openMarket();
        ListView list = list(tab);
        // Tapping the column steps it from change to percent: -0.0019 / 1.0431 ≈ -0.18%.
        cell(list, 0, R.id.price_other).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-0.18%", text(list, 0, R.id.price_other));

        ((View) list.getParent()).findViewById(R.id.btn_price_param).performClick();
        // Choosing lastclose in the popup shows 1.0431 in the column and renames the header button
        // to 昨收.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.price_lastclose).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1.0431", text(list, 0, R.id.price_other));
        assertEquals("昨收", ((TextView) ((View) list.getParent()).findViewById(R.id.btn_price_param)).getText());
    }

    @Test
    public void liveQuoteOverUdpUpdatesAndFlashesItsRow() throws Exception {
        Tab_PriceListA tab = openMarket();
        // The reply is rewritten with EURUSD at 1.0450 and a later time, 101, so the next update
        // differs from what is shown.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        quotes("1.0450", "101");
        ListView list = list(tab);
        ServerRule.waitFor(() -> "1.0450".equals(text(list, 0, R.id.price_last)));
        // The rise flashes the cell with the red-edged background, and the change is now 1.0450 -
        // 1.0431 = 0.0019.
        assertEquals(R.drawable.rect_with_edge_red, shadowOf(cell(list, 0, R.id.price_last).getBackground()).getCreatedFromResId());
        assertEquals("0.0019", text(list, 0, R.id.price_other));
        // The flash ends 800 ms after the row update is posted.
        for (int i = 0; i < 20 && cell(list, 0, R.id.price_last).getBackground() != null; i++) {
            // The loop runs at most 20 rounds; each round advances looper time by 100 ms and then
            // sleeps 20 ms in real time so that work posted from other threads can land, and it
            // stops once the background is cleared.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNull(cell(list, 0, R.id.price_last).getBackground());
    }

    @Test
    public void rowOpensQuoteDetailWithItsValues() throws Exception {
        Tab_PriceListA tab = openMarket();
        ListView list = list(tab);
        // Row 0 opens PriceFA with the row's code, exchange, decimal places and last price passed
        // as string extras.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.rensadex.finance.a1006.ui.PriceFA", intent.getComponent().getClassName());
        assertEquals("EURUSD WH 4 1.0412", intent.getStringExtra("code") + " " + intent.getStringExtra("ex") + " "
                + intent.getStringExtra("decimal") + " " + intent.getStringExtra("last"));
    }

    @Test
    public void footerOpensEditorThatMovesUpAndDeletes() throws Exception {
        Tab_PriceListA tab = openMarket();
        ListView list = list(tab);
        // Position 2, just past the two rows, is the footer; it opens EditCustomDragA for the hq
        // list.
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditCustomDragA.class.getName(), intent.getComponent().getClassName());
        assertEquals("hq", intent.getStringExtra("flag"));

        EditCustomDragA editor = Robolectric.buildActivity(EditCustomDragA.class, intent).setup().get();
        ListView entries = (ListView) editor.findViewById(R.id.lv_custom);
        // Moving row 1 up swaps the two entries in storage at once; deleting the new row 0 (XAU)
        // then leaves only EURUSD.
        cell(entries, 1, R.id.btn_up).performClick();
        assertEquals("WGJS|XAU,WH|EURUSD", new SelectedStore(app, "hq").getSelected());
        cell(entries, 0, R.id.btn_delete).performClick();
        assertEquals("WH|EURUSD", new SelectedStore(app, "hq").getSelected());
    }

    @Test
    public void backWithTheDrawerOpenClosesItFirst() throws Exception {
        Tab_PriceListA tab = openMarket();
        DrawerLayout drawer = (DrawerLayout) tab.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Back with the drawer open only closes the drawer: no exit toast appears, and the parent
        // frame keeps running.
        tab.onBackPressed();
        drawFrames(tab);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(tab.getParent().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
