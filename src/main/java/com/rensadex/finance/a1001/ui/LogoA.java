/*
 * Splash screen that makes the window full-screen and requests banner data at start-up. When a
 * network is active it also starts a background advert refresh. It downloads the launch image for
 * this screen size when the cached version differs from the stored one. After two seconds, or at
 * once on a back press, message 925 is sent to the handler; launchMain opens StartAdvertA with the
 * screen key and image path, or MainA when there is no network. The remaining helpers keep flags
 * in the htsetting preferences and add default entries to two SelectedStore lists.
 */
package com.rensadex.finance.a1001.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppUtils;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.a1001.advertkeys.AdKeys;
import com.rensadex.finance.a1001.advertloader.AdLoader;
import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

public class LogoA extends Activity {

    private SharedPreferences prefs;
    public String screenKey;
    private String version = "";
    public String oldAdv;
    private Bitmap splashBitmap, adBitmap;
    private Handler handler = new LogoHandler(this);
    JSONArray banners;
    /**
     * Static and fixed at four slots, so it outlives this activity and is shared by every
     * instance.
     */
    public static String[] bannerUrls = new String[4];

    // falls back to the 720x1280 launch advert when none is stored for this screen size
    public String getScreenKey() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A 1080x1920 display gives "ADVERT_LAUNCH_1080_1920". prefs must already be set, as
        // onCreate does before calling.
        String sv = "ADVERT_LAUNCH_" + dm.widthPixels + "_" + dm.heightPixels;
        String key = prefs.getString("key" + sv, "");
        // AdLoader stores each advert's key under "key" + key, so a match means the server sent an
        // advert for this exact size.
        if (!sv.equals(key)) {
            sv = "ADVERT_LAUNCH_720_1280";
        }
        return sv;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1001_logoview);
        // Sent before the network check, so it is attempted even offline; errors go to
        // FrameListErrorListener.
        requestBanner();
        if (getNetworkType() != -1) {
            // Runs in the background and may clear and rewrite the store while the reads below
            // happen, so they may see values saved by an earlier launch.
            new AdLoader().start(this);
        }
        prefs = getSharedPreferences("com.fx678.finance.ad",
                Context.MODE_MULTI_PROCESS);
        screenKey = getScreenKey();
        // Version of the image last saved for this screen key, recorded by BannerLoadTask; it
        // stays empty until one download succeeds.
        oldAdv = prefs.getString("key_old_adv" + screenKey, "");
        version = prefs.getString(AdKeys.VERSION + screenKey, "");

        // Named before the download starts: the task saves under it.
        imagePath = screenKey + "v" + version + ".png";
        long availableSpace = AppUtils.getAvailableStorage();
        if (NetUtils.isNetworkAvailable(this) && availableSpace > 20000L
                && !oldAdv.equals(version)) {
            String adImgUrl = prefs.getString(AdKeys.IMAGE_URL + screenKey, "");

            downloadBanner(adImgUrl);
        }
        // Delay of 2000 ms. onBackPressed removes this pending message and sends it at once
        // instead.
        handler.sendEmptyMessageDelayed(925, 2000);
    }

    public void requestBanner() {

        Volley.newRequestQueue(LogoA.this).add(new StringRequest(
                "http://app.example/Interface/banner", new FrameListResponseListener(LogoA.this),
                new FrameListErrorListener(LogoA.this)));
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Package-private so that BannerLoadTask and launchMain use the same path. With screen key
     * "ADVERT_LAUNCH_720_1280" and version "4" it is "ADVERT_LAUNCH_720_1280v4.png".
     */
    String imagePath;

    private void downloadBanner(String url) {

        BannerLoadTask bannerTask = new BannerLoadTask();
        // Uses the thread pool from Honeycomb on so the download does not queue behind other
        // tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            bannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, null);
        else
            bannerTask.execute(url, null, null);

    }

    class BannerLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // records no version.
                adBitmap = BitmapFactory.decodeStream(AppUtils
                        .openStream(params[0]));
                AppUtils.saveBitmap(adBitmap, imagePath);

            } catch (Exception e) {
                // Nothing saved: onPostExecute records no version, so the next launch tries again.
                adBitmap = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            SharedPreferences prefs = getSharedPreferences("com.fx678.finance.ad",
                    Context.MODE_MULTI_PROCESS);
            if (adBitmap != null) {
                // Recording the version makes later launches skip the download until AdLoader
                // stores a different one.
                prefs.edit().putString("key_old_adv" + screenKey, version).commit();
            }
        }

    }

    final void launchMain() {

        // Day mode on the first launch only: later launches keep the user's setting.
        if (!isNightModeSet()) {
            ActivityChecker.setNightMode(this, false);
            getSharedPreferences("htsetting", Context.MODE_MULTI_PROCESS).edit()
                    .putBoolean("firstset_nightmode_V3.0.2", true).commit();
            doNothing();
        }

        // Any active network leads to the advert screen, even if this launch downloaded nothing;
        // imagePath is passed either way.
        if (getNetworkType() != -1) {
            Intent intentBread = new Intent(this, StartAdvertA.class);
            intentBread.putExtra("screen_size", screenKey);
            intentBread.putExtra("native_imgsrc", imagePath);

            startActivity(intentBread);
            // finish removes the splash from the back stack, and overridePendingTransition after
            // the start replaces the default animation with a fade.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            startActivity(new Intent(this, MainA.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    private boolean isFirstOpen() {
        SharedPreferences prefs = getSharedPreferences("htsetting",
                Context.MODE_MULTI_PROCESS);
        // Defaults to false, so only markFirstOpen makes it true.
        return prefs.getBoolean("firstopenV3.0.1", false);
    }

    private void markFirstOpen() {
        SharedPreferences prefs = getSharedPreferences("htsetting",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("firstopenV3.0.1", true);

        edit.commit();
    }

    private boolean isNightModeSet() {
        SharedPreferences prefs = getSharedPreferences("htsetting",
                Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean("firstset_nightmode_V3.0.2", false);
    }

    private void doNothing() {
        return;
    }

    private boolean isCustomChanged() {
        SharedPreferences prefs = getSharedPreferences("htsetting",
                Context.MODE_MULTI_PROCESS);
        return prefs.getBoolean("change_custom_V3.0.4", false);
    }

    private void markCustomChanged() {
        SharedPreferences prefs = getSharedPreferences("htsetting",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("change_custom_V3.0.4", true);

        edit.commit();
    }

    public int getNetworkType() {

        // Stays -1 when there is no ConnectivityManager or no active network. Otherwise it holds a
        // ConnectivityManager type, and TYPE_MOBILE is 0, so callers test against -1 rather than
        // for a positive value.
        int nType = -1;
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo network = connManager.getActiveNetworkInfo();
            if (network != null) {
                nType = network.getType();
            }
        }

        return nType;
    }

    private void addDefaultIndices() {
        // Fills the flag_yb list at positions 0 to 7, then the hq list below at its own positions
        // 0 to 7.
        addToWatchlist(
                "NJSCAE",
                "南京综合指数", "NJS100001", 0);
        addToWatchlist(
                "ZNYPJY",
                "中南综合指数", "ZNY100001", 1);
        addToWatchlist(
                "JINMAJIA",
                "金马甲综合指数", "JIN000100", 2);
        addToWatchlist(
                "CNSCEE",
                "南方综合指数", "CNS000001", 3);
        addToWatchlist(
                "JSCAEE",
                "江苏综合指数", "JSC100001", 4);
        addToWatchlist(
                "WJYBK",
                "福丽特综合指数", "WJY100001", 5);
        addToWatchlist(
                "HUAXIACAE",
                "华夏综合指数", "HUA000001", 6);
        addToWatchlist(
                "HBCPRE",
                "华中综合指数", "HBC000001", 7);
        addToQuotes(
                "WGJS",
                "现货黄金",
                "XAU", 0);
        addToQuotes(
                "WGJS",
                "现货白银",
                "XAG", 1);
        addToQuotes(
                "NYMEX",
                "美原油连续",
                "CONC", 2);
        addToQuotes(
                "WH",
                "美元指数",
                "USD", 3);
        addToQuotes(
                "WH",
                "欧元美元",
                "EURUSD", 4);
        addToQuotes(
                "WH",
                "澳元美元",
                "AUDUSD", 5);
        addToQuotes(
                "WH",
                "英镑美元",
                "GBPUSD", 6);
        addToQuotes(
                "WH",
                "美元日元",
                "USDJPY", 7);
    }

    private void addToWatchlist(String market, String name, String code,
                                int pos) {
        // A new store is made for each call and saved after each add, so every entry is written on
        // its own.
        SelectedStore s = new SelectedStore(LogoA.this, "flag_yb");
        WatchlistItem item = new WatchlistItem();

        if (name != null && code != null && market != null) {
            // Caps the list at ten: with 9 entries the item is added, and with 10 a toast shows
            // the limit and nothing is added. A null market, name or code adds nothing and shows
            // nothing.
            if (s.count() > 9)
                Toast.makeText(LogoA.this, "最多" + 10 + "条自选", Toast.LENGTH_SHORT)
                        .show();
            else {
                item.setName(name);
                item.setCode(code);
                item.setMarket(market);
                item.setPosition(pos);

                s.add(item);
                s.save();
            }
        }
    }

    private void removeFromWatchlist(String code) {
        // Any failure while removing or saving is ignored without notice.
        try {
            SelectedStore s = new SelectedStore(LogoA.this, "flag_yb");
            s.remove(code);
            s.save();
        } catch (Exception e) {

        }
    }

    private void addToQuotes(String market, String name, String code, int pos) {
        // Same rules as addToWatchlist, applied to the hq store.
        SelectedStore s = new SelectedStore(LogoA.this, "hq");
        WatchlistItem item = new WatchlistItem();

        if (name != null && code != null && market != null) {
            if (s.count() > 9)
                Toast.makeText(LogoA.this, "最多" + 10 + "条自选", Toast.LENGTH_SHORT)
                        .show();
            else {
                item.setName(name);
                item.setCode(code);
                item.setMarket(market);
                item.setPosition(pos);

                s.add(item);
                s.save();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so back does not close the splash. Removing the pending message
        // first keeps the delayed copy from arriving a second time.
        handler.removeMessages(925);
        handler.sendEmptyMessage(925);
    }
}
