/*
 * Robolectric tests of the launch path: the LogoA splash, the StartAdvertA welcome screen, the
 * first-run guide A1000IntroductionFA and then MainA. Each step is checked by advancing the main
 * looper's clock and then reading the intent of the next started activity. First-run side effects
 * are read back through SelectedStore and ActivityChecker.
 */
package com.rensadex.finance;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.rensadex.finance.a1000.ui.A1000IntroductionFA;
import com.rensadex.finance.a1001.ui.LogoA;
import com.rensadex.finance.a1001.ui.StartAdvertA;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns null when the activity has started nothing since the last read; reading the intent
     * also consumes it.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashFetchesBannersThenOpensWelcomeAfterTwoSeconds() throws Exception {
        server.write("banner.json", "{\"frame\":[{\"src\":\"http://app.example/a.png\"}]}");
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        // The banner list arrives in the static LogoA.bannerUrls array, filled from the frame
        // entries of banner.json.
        ServerRule.waitFor(() -> "http://app.example/a.png".equals(LogoA.bannerUrls[0]));
        // At 1900 ms nothing has started yet; the extra 100 ms reaches the two-second mark, when
        // StartAdvertA starts and the splash finishes.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(next(logo));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(logo).getNextStartedActivity();
        assertEquals(StartAdvertA.class.getName(), intent.getComponent().getClassName());
        assertEquals("ADVERT_LAUNCH_720_1280", intent.getStringExtra("screen_size"));
        assertTrue(logo.isFinishing());
    }

    @Test
    public void splashOfflineOpensMainOnBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a back press on the splash goes straight to MainA.
        shadowOf(cm).setActiveNetworkInfo(null);
        LogoA logo = Robolectric.buildActivity(LogoA.class).setup().get();
        logo.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainA.class.getName(), next(logo));

        // The night setting the user chose survives the next launch.
        ActivityChecker.setNightMode(logo, true);
        // Night mode set through ActivityChecker must still read true after another LogoA has been
        // created and backed out of.
        Robolectric.buildActivity(LogoA.class).setup().get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(ActivityChecker.isNightMode(logo));
    }

    @Test
    public void firstRunStoresDefaultListsAndOpensGuideThenMain() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent fromLogo = new Intent(ctx, StartAdvertA.class).putExtra("screen_size", "ADVERT_LAUNCH_720_1280");
        StartAdvertA welcome = Robolectric.buildActivity(StartAdvertA.class, fromLogo).setup().get();
        // The welcome screen waits two seconds before it moves on; on a first run it opens the
        // guide with come4 = "fristopen".
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(A1000IntroductionFA.class.getName(), intent.getComponent().getClassName());
        assertEquals("fristopen", intent.getStringExtra("come4"));
        // The first run seeds both stored lists, hq and flag_yb, with 8 entries each, and creates
        // a 32-character push token.
        assertEquals(8, new SelectedStore(ctx, "hq").count());
        assertEquals(8, new SelectedStore(ctx, "flag_yb").count());
        assertEquals(32, ActivityChecker.getPushToken(ctx).length());

        A1000IntroductionFA guide = Robolectric.buildActivity(A1000IntroductionFA.class, intent).setup().get();
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals(MainA.class.getName(), next(guide));

        // A second welcome run goes straight to MainA and leaves hq at 8 entries, so the defaults
        // are added only once.
        StartAdvertA again = Robolectric.buildActivity(StartAdvertA.class, fromLogo).setup().get();
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainA.class.getName(), next(again));
        assertEquals(8, new SelectedStore(ctx, "hq").count());
    }
}
