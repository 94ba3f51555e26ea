/*
 * Robolectric tests of MainA's tab frame: five tabs that host their own activities, the bottom
 * bar's day or night background for each tab, a double back press to exit, and a left drawer that
 * takes the back press first.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensadex.finance.a1005.ui.Tab_Home2015A;
import com.rensadex.finance.a1006.ui.Tab_PriceListA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void fiveTabsSwitchAndBackTwiceExits() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        TabHost tabs = main.getTabHost();
        // Tab 1 is the market tab, titled 行情; it hosts Tab_PriceListA showing the hq page.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("行情", ((TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.titletab)).getText());
        assertTrue(main.getCurrentActivity() instanceof Tab_Home2015A);

        // With night mode on, switching tabs recomputes MainA.nightMode: the market tab takes the
        // night bar background, while the home tab (tab 0) stays on the day background.
        ActivityChecker.setNightMode(main, true);
        tabs.setCurrentTab(1);
        assertTrue(main.getCurrentActivity() instanceof Tab_PriceListA);
        assertEquals("hq", Tab_PriceListA.pageFlag);
        assertTrue(MainA.nightMode);
        assertEquals(R.drawable.bottombar_bg_night,
                shadowOf(tabs.getTabWidget().getBackground()).getCreatedFromResId());
        tabs.setCurrentTab(0);
        assertFalse(MainA.nightMode);
        assertEquals(R.drawable.bottombar_bg, shadowOf(tabs.getTabWidget().getBackground()).getCreatedFromResId());

        // Back inside a tab reaches the frame: the first press only warns.
        Activity tab = main.getCurrentActivity();
        // The tab's back press reaches MainA; the first press only shows exitapp_tips, and a
        // second press 500 ms later still falls within the window and finishes the frame.
        tab.onBackPressed();
        assertEquals(main.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        tab.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        // The drawer is opened without animation; the back press must close it rather than warn or
        // exit, so no toast appears.
        MainA.drawerLayout.openDrawer(MainA.leftDrawerLayout, false);
        main.onBackPressed();
        // The drawer slides closed as the window draws.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        // Drawing the decor view three times, 500 ms apart, lets the closing slide run to its end.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(MainA.drawerLayout.isDrawerOpen(MainA.leftDrawerLayout));
        assertFalse(main.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
