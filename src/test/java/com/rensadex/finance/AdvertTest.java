/*
 * Robolectric tests for the launch advert, the main screen's advert drawer, the update check, push
 * tokens and the two web pages. Before each test setUp serves a one-entry advert list for KEY, and
 * loadAds runs AdLoader until the server clock offset is stored, the sign that the list was
 * processed. The preferences keep each advert field under the field name followed by the advert
 * key, for example "url" + KEY. A launch picture already in the cache is simulated by saving a
 * bitmap under KEY + "v" + version + ".png", which matches the list's start_ad_v of "2".
 */
package com.rensadex.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1001.advertloader.AdLoader;
import com.rensadex.finance.a1001.ui.StartAdvertA;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.AppUtils;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.a1005.Service.VideoRestartService;
import com.rensadex.finance.app.ui.WebView_ZhiBoA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * Used as the advert key, as the "screen_size" extra of the launch screen, and as the start of
     * the cached picture's file name.
     */
    static final String KEY = "ADVERT_LAUNCH_720_1280";
    @Rule
    public ServerRule server = new ServerRule();
    Context ctx;
    SharedPreferences ads;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        ads = ctx.getSharedPreferences(AdKeys.PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // The entry's time "3" and version "2" feed the launch countdown and the "v2" cached
        // picture name used below.
        server.write("ads.json", "[{\"key\":\"" + KEY + "\",\"url\":\"http://app.example/ad.html\",\"title\":\"开户\","
                + "\"time\":\"3\",\"image_url\":\"http://ads.example/ad.png\",\"start_ad_v\":\"2\"}]");
    }

    /**
     * Loads and stores the served advert list, then waits until the server clock offset has been
     * written.
     */
    private void loadAds() throws Exception {
        // A mounted card with room for the ad picture cache, so that pictures are downloaded to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers free blocks for the picture cache path, so the loader finds room on the card.
        ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "finance/cache"), 1000, 1000, 1000);
        new AdLoader().start(ctx);
        ServerRule.waitFor(() -> ads.contains("unixtimedif"));
    }

    /**
     * Takes the next started activity off the queue, so a second call tells whether anything else
     * was started; null means none.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void adListAndServerClockAreStored() throws Exception {
        loadAds();
        assertEquals(KEY, ads.getString("key" + KEY, ""));
        assertEquals("http://app.example/ad.html", ads.getString("url" + KEY, ""));
        assertEquals("2", ads.getString("v" + KEY, ""));
        // The offset between the server and device clocks must be under 5 here; the default 99
        // makes a missing key fail.
        assertTrue(Math.abs(ads.getInt("unixtimedif", 99)) < 5);
    }

    @Test
    public void cachedLaunchAdvertCountsDownAndTapOpensItsPage() throws Exception {
        loadAds();
        // The 4x4 bitmap named for version 2 makes the launch screen treat the advert picture as
        // already downloaded.
        AppUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), KEY + "v2.png");
        Intent intent = new Intent(ctx, StartAdvertA.class).putExtra("screen_size", KEY);
        StartAdvertA start = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((ImageView) start.findViewById(R.id.advertImageView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, start.findViewById(R.id.tv_time).getVisibility());

        long t = SystemClock.uptimeMillis();
        // A down and up at the same point within 50 ms is handled as a tap on the advert.
        start.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        start.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebView_baseA.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/ad.html", page.getStringExtra("web_url"));
        // After the advert page, MainA is started as well; five more seconds of looper time must
        // start nothing else, so the countdown does not open MainA a second time.
        assertEquals(MainA.class.getName(), started(start));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(started(start));
    }

    @Test
    public void skipOpensMainOnceOnly() throws Exception {
        loadAds();
        AppUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), KEY + "v2.png");
        // Agreement is marked first, so the skip leads to the next screen.
        ActivityChecker.markAgreed(ctx, true);
        Intent intent = new Intent(ctx, StartAdvertA.class).putExtra("screen_size", KEY);
        StartAdvertA start = Robolectric.buildActivity(StartAdvertA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Tapping the countdown skips; after the remaining time runs out, exactly one activity has
        // been started.
        start.findViewById(R.id.tv_time).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotNull(started(start));
        assertNull(started(start));
    }

    @Test
    public void drawerShowsDownloadedAdAndTapOpensIt() throws Exception {
        loadAds();
        // The decoded bytes are served as the advert picture, and the same bytes are used again as
        // the avatar.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        File file = new File(server.data, "www/ads.example/ad.png");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), png);
        // A user signed in with an avatar: its picture is saved beside the advert's.
        File avatar = new File(server.data, "www/app.service.example/upload/avatar_1.jpg");
        avatar.getParentFile().mkdirs();
        java.nio.file.Files.write(avatar.toPath(), png);
        // The signed-in user's avatar address points at the file served above, so MainA downloads
        // it as well.
        ctx.getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS).edit()
                .putString("image", "http://app.service.example/upload/avatar_1.jpg").commit();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        ImageView ad = (ImageView) main.findViewById(R.id.ad_imageview);
        // The downloaded 1x1 picture replaces the placeholder (MainA's own AdLoader may clear the
        // recorded version again, so the picture is what is waited for).
        ServerRule.waitFor(() -> ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 1);
        main.onClick(ad);
        Intent page = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals("开户", page.getStringExtra("web_title"));
        // The avatar counts as downloaded once its local file has exactly as many bytes as the
        // served picture.
        ServerRule.waitFor(() -> new File(ActivityChecker.getAvatarPath(main)).length() == png.length);
    }

    @Test
    public void failedAdDownloadRecordsNoVersion() throws Exception {
        loadAds();
        Robolectric.buildActivity(MainA.class).setup();
        // No picture is served here, so the download request fails; the wait makes sure it was at
        // least tried.
        ServerRule.waitFor(() -> server.server.requests().contains("ads.example/ad.png"));
        // Twenty rounds of 100 ms looper time plus a short real sleep let the background download
        // and its main-thread callbacks finish.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // After the failed download, no old-version marker is stored for the advert.
        assertEquals("", ads.getString("key_old_adv" + KEY, ""));
    }

    @Test
    public void updateCheckOffersNewerVersionOnly() throws Exception {
        server.write("version.json", "{\"version\":\"1.0.1\",\"android_show\":\"1\",\"android_url\":\"http://app.example/f.apk\"}");
        Robolectric.buildActivity(MainA.class).setup();
        ServerRule.waitFor(() -> server.server.requests().contains("app.example/Interface/version"));
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // With version 1.0.1 served, no update dialog appears after the check request has been
        // answered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.write("version.json", "{\"version\":\"1.0.10\",\"android_show\":\"1\",\"android_url\":\"http://app.example/f.apk\"}");
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button starts a view intent whose data is the served android_url.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://app.example/f.apk", shadowOf((Activity) main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushOnGetsADeviceToken() {
        ActivityChecker.setPushEnabled(ctx, true);
        Robolectric.buildActivity(MainA.class).setup();
        // Starting MainA with push on must produce a non-empty device token and leave push on.
        assertFalse(ActivityChecker.getPushToken(ctx).isEmpty());
        assertTrue(ActivityChecker.isPushEnabled(ctx));
    }

    @Test
    public void webPageShowsUrlUnderTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // shareTo starts the page through an intent; that same intent is used to build
        // WebView_baseA.
        AppNavigator.shareTo(host, "行情", "http://app.example/page.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebView_baseA page = Robolectric.buildActivity(WebView_baseA.class, intent).setup().get();
        assertEquals("行情", ((TextView) page.findViewById(R.id.title)).getText());
        assertEquals("http://app.example/page.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void livePageShowsHtmlAsWrittenAndSettlesDismissedScriptDialogs() {
        // An empty web_url with html set makes the page load the HTML itself; the check compares
        // the exact string, so characters such as % and # must reach the WebView unchanged.
        String html = "<p>金价上涨 1% #头条</p>";
        Intent intent = new Intent(ctx, WebView_ZhiBoA.class).putExtra("web_url", "").putExtra("web_title", "直播")
                .putExtra("html", html);
        WebView_ZhiBoA live = Robolectric.buildActivity(WebView_ZhiBoA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) live.findViewById(R.id.webview);
        assertEquals(html, shadowOf((WebView) x5.getView()).getLastLoadDataWithBaseURL().data);

        // Back on a script's alert or confirm answers it, so the page's script goes on.
        final StringBuilder answers = new StringBuilder();
        // Records each answer in order, so the final string shows which method every dialog
        // called.
        com.tencent.smtt.export.external.interfaces.JsResult result = new com.tencent.smtt.export.external.interfaces.JsResult() {
            public void cancel() { answers.append("cancel "); }
            public void confirm() { answers.append("confirm "); }
        };
        x5.getWebChromeClient().onJsAlert(x5, "", "提示", result);
        // Pressing back on the alert dialog, and then on the confirm dialog, must each call cancel
        // once, giving "cancel cancel ".
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        x5.getWebChromeClient().onJsConfirm(x5, "", "确定？", result);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel cancel ", answers.toString());
    }

    @Test
    public void livePageLoadsUrlOffersAdAndRestart() {
        // The gold-analyst advert is seeded with the same key-plus-field names that AdLoader
        // writes.
        ads.edit().putString("keyADVERT_GOLD_ANALYST", "ADVERT_GOLD_ANALYST")
                .putString("urlADVERT_GOLD_ANALYST", "http://app.example/gold.html")
                .putString("titleADVERT_GOLD_ANALYST", "金牌课程").commit();
        Intent intent = new Intent(ctx, WebView_ZhiBoA.class).putExtra("web_url", "http://app.example/live.html")
                .putExtra("web_title", "金牌分析师").putExtra("html", "");
        WebView_ZhiBoA live = Robolectric.buildActivity(WebView_ZhiBoA.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) live.findViewById(R.id.webview);
        assertEquals("http://app.example/live.html", shadowOf((WebView) x5.getView()).getLastLoadedUrl());

        TextView adButton = (TextView) live.findViewById(R.id.openAD);
        // The advert button takes its label from the stored title, and clicking it opens the
        // stored page address.
        assertEquals("金牌课程", adButton.getText());
        adButton.performClick();
        assertEquals("http://app.example/gold.html", shadowOf(live).getNextStartedActivity().getStringExtra("web_url"));

        // No X5 core here: the page offers the restart, which relaunches the app by the service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After 300 ms of looper time the restart has started VideoRestartService.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(VideoRestartService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
