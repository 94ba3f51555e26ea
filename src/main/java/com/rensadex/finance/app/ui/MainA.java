/*
 * Runs the app's five-tab main screen, a full-width left drawer that shows a launch advert, and
 * the press-back-twice exit. onCreate builds the tabs, sets up push registration and the drawer,
 * then reads the cached advert for the current screen size from the "com.fx678.finance.ad"
 * preferences. onResume restarts AdLoader and posts message 801 to the handler whenever an advert
 * is cached for adKey. loadAd then reuses the cached picture, downloads it with AdImageLoadTask,
 * or shows it straight from its URL with Glide. The TabHost is static, so the select*Tab helpers
 * work only after initTabs has run.
 */
package com.rensadex.finance.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.account.ui.MXXXXListA;
import com.rensadex.finance.a1001.advertloader.AdLoader;
import com.rensadex.finance.a1005.ui.Tab_Home2015A;
import com.rensadex.finance.a1006.ui.Tab_PriceListA;
import com.rensadex.finance.app.tools.AdTracker;
import com.rensadex.finance.app.tools.AppInitUtil;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.AppUtils;
import com.rensadex.finance.app.tools.ImageUtils;
import com.rensadex.finance.m1005.model.M1005LiveS;
import com.rensadex.finance.m1006.view.M1006FA;
import com.rensadex.finance.m1010.ui.M1010_NewsA;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainA extends TabBaseActivity {

    /**
     * Static and shared by every instance of this activity; it stays null until initTabs assigns
     * it.
     */
    private static TabHost tabHost;
    public static boolean nightMode = false;
    private long lastBackPressTime;
    /**
     * Tab index i opens tabClasses[i], so this order fixes which index each select*Tab method and
     * the alert_notify case pick.
     */
    private Class[] tabClasses = new Class[]{Tab_Home2015A.class,
            Tab_PriceListA.class, M1010_NewsA.class, M1006FA.class, MXXXXListA.class};
    public static DrawerLayout drawerLayout;
    public static RelativeLayout leftDrawerLayout;
    static AdImageOptions adImageOptions;
    private View dividerView, tabsView;
    private String currentTheme = "tab2";
    private TypedArray tabIcons;
    private String[] tabTitles, tabSpecs;
    private Handler handler = new MainHandler(this);
    ImageView adImageView;
    private String adUrl, adImageUrl, adTitle;
    private String oldAdvKey;
    String imagePath;
    String adKey, adVersion;
    private Bitmap adBitmap;
    Bitmap adBitmapCache;
    SharedPreferences adPrefs;
    private AdTracker adTracker;
    private String comeFrom;

    /**
     * Builds the key from the screen size, for example 1080x1920 gives "ADVERT_LAUNCH_1080_1920".
     * A size counts as cached only when the preference "key" + that key holds the key itself;
     * otherwise the 720x1280 key is returned. As a side effect it sets adPrefs, which onResume and
     * loadAd read.
     */
    public String getAdKey() {
        adPrefs = this.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        final String AD_KEY = "ADVERT_LAUNCH" + "_" + screenWidth + "_" + screenHeigh;
        // 当前分辨率没有缓存的广告时使用默认分辨率
        if (!AD_KEY.equals(adPrefs.getString("key" + AD_KEY, ""))) {
            return "ADVERT_LAUNCH_720_1280";
        }
        return AD_KEY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0000_main_a);

        Log.e("DEV", "MainA-------" + " QbSdk.isTbsCoreInited():" + QbSdk.isTbsCoreInited() + ", QbSdk.isX5DisabledSync(this):" + QbSdk.isX5DisabledSync(this));

        AppInitUtil.init(this);
        // Read before initTabs, because initTabs picks the starting tab from comeFrom.
        comeFrom = getIntent().getStringExtra("come4");
        /*-----------------------------------------------Tab标签的UI-------------------------------------------*/
        initTabs();
        if (ActivityChecker.isPushEnabled(this)) {//开启推送
            PushAgent.getInstance(this).enable();
            // If no push token is stored yet, the current registration id is saved. If that is
            // still empty, push is switched off again, so it stays enabled only with a usable
            // token.
            if (ActivityChecker.getPushToken(this).equals("")) {
                ActivityChecker.setPushToken(this, UmengRegistrar.getRegistrationId(this));
            }
            if (ActivityChecker.getPushToken(this).equals("")) {
                ActivityChecker.setPushEnabled(this, false);
            }
        }
        initDrawer();
        // adKey must be set before loadAdCache, which builds every preference name from it.
        adKey = getAdKey();
        loadAdCache();
        handler.sendEmptyMessageDelayed(273, 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        new AdLoader().start(this);
        // adPrefs here is the one set by getAdKey and loadAdCache in onCreate. Message 801 is
        // posted on each resume that has a cached advert for this key.
        if (adKey.equals(adPrefs.getString("key" + adKey, ""))) {
            handler.sendEmptyMessage(801);
        }
        // The bar colours are repainted only when the second tab (index 1) is showing, following
        // the night-mode flag.
        if (tabHost.getCurrentTab() == 1) {
            if (ActivityChecker.isNightMode(this)) {
                findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
                setStatusBarColor(R.color.top_notify_night);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_night);
            } else {
                findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
                setStatusBarColor(R.color.top_notify);
                findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending 801 messages are dropped so none is handled while the activity is paused.
        handler.removeMessages(801);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化Tab选项卡
     */
    private void initTabs() {
        // The loop below reads indexes 0 to 4 of these three arrays and of tabClasses, so each
        // needs at least five entries.
        tabTitles = getResources().getStringArray(R.array.a1001_tabs_name);
        tabSpecs = getResources().getStringArray(R.array.a1001_tabSpec);
        tabIcons = getResources().obtainTypedArray(R.array.a1001_tabSpecImgs);

        tabHost = getTabHost();
        Intent intent;
        TabHost.TabSpec tabSpec;
        // Set before the tabs' intents are created.
        Tab_PriceListA.pageFlag = "hq";
        for (int i = 0; i < 5; i++) {
            intent = new Intent(this, tabClasses[i]);
            tabSpec = tabHost.newTabSpec(tabSpecs[i]).setIndicator(
                    createTabView(i)).setContent(intent);
            tabHost.addTab(tabSpec);
        }

        // A launch with come4 = "alert_notify" opens tab 1; any other value, or none, opens tab 0.
        if (comeFrom != null && comeFrom.equals("alert_notify")) {
            tabHost.setCurrentTab(1);
        } else {
            tabHost.setCurrentTab(0);
        }

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    /**
     * Always paints the night bars, then records themeName as the current theme.
     */
    void setNightBars(String themeName) {

        findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg_night);
        setStatusBarColor(R.color.top_notify_night);
        findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg_night);

        currentTheme = themeName;
    }

    /**
     * Day bars are painted only if the previously recorded theme was "tab2". The new name is
     * recorded either way.
     */
    void restoreDayBars(String themeName) {
        if ("tab2".equals(currentTheme)) {
            findViewById(R.id.divider_line).setBackgroundResource(R.drawable.divider_bg);
            setStatusBarColor(R.color.top_notify);
            findViewById(android.R.id.tabs).setBackgroundResource(R.drawable.bottombar_bg);
        }
        currentTheme = themeName;
    }

    /**
     * 创建Tab上的图标和文字
     */
    private View createTabView(final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabview_img_text, null);
        ImageView tabImageView = (ImageView) view.findViewById(R.id.img);
        tabImageView.setImageDrawable(tabIcons.getDrawable(index));
        TextView tabTextView = (TextView) view.findViewById(R.id.titletab);
        tabTextView.setText(tabTitles[index]);
        return view;
    }

    public static void selectHomeTab() {
        // Throws a NullPointerException if called before initTabs; the same holds for the other
        // select methods.
        tabHost.setCurrentTab(0);
    }

    public static void selectPriceTab() {
        tabHost.setCurrentTab(1);
    }

    public static void selectNewsTab() {
        tabHost.setCurrentTab(2);
    }

    public static void selectMarketTab() {

        tabHost.setCurrentTab(3);
    }

    public static void selectListTab() {
        tabHost.setCurrentTab(4);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the intent that getIntent returns. comeFrom is read in onCreate alone, so
        // a new come4 value does not switch tabs here.
        setIntent(intent);
    }

    private void startLiveService() {
        startService(new Intent(this, M1005LiveS.class));
    }

    private void stopLiveService() {
        stopService(new Intent(this, M1005LiveS.class));
    }

    /**
     * 点击开屏页广告
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_imageview:
                // Closes the drawer, then opens WebView_baseA with the advert link and title that
                // loadAdCache read from preferences.
                drawerLayout.closeDrawer(leftDrawerLayout);
                Intent intent = new Intent(MainA.this, WebView_baseA.class);
                intent.putExtra("web_url", adUrl);
                intent.putExtra("web_title", adTitle);
                startActivity(intent);
                break;
        }
    }

    private void initDrawer() {
        adTracker = new AdTracker();

        adImageView = (ImageView) findViewById(R.id.ad_imageview);
        int screenW = 0, screenh = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenh = dm.heightPixels;

        leftDrawerLayout = ((RelativeLayout) findViewById(R.id.main_left_drawer_layout));
        leftDrawerLayout.setGravity(Gravity.START);

        ViewGroup.LayoutParams draw_layoutParams = leftDrawerLayout.getLayoutParams();
        // The drawer is made as wide as the screen, so when open it covers the whole width.
        draw_layoutParams.width = screenW; // 动态设置左侧布局的宽度
        leftDrawerLayout.setLayoutParams(draw_layoutParams);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_logo);
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
        adImageOptions = new AdImageOptions(this);
    }

    @SuppressLint("InlinedApi")
    private void loadAdCache() {
        // The advert fields are filled only when "key" + adKey holds adKey; otherwise they keep
        // their earlier values, which start as null.
        adPrefs = this.getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        if (adKey.equals(adPrefs.getString("key" + adKey, ""))) {
            adTitle = adPrefs.getString("title" + adKey, "");
            adImageUrl = adPrefs.getString("image_url" + adKey, "");
            adUrl = adPrefs.getString("url" + adKey, "");
            oldAdvKey = adPrefs.getString("key_old_adv" + adKey, "");
            adVersion = adPrefs.getString("v" + adKey, "");
        }
    }

    /**
     * Re-reads the stored version and the last saved version for adKey, then acts only when
     * storage is usable and AppUtils reports more than 2000 available. Equal versions mean the
     * picture on disk is current, so 801 is posted; otherwise a download starts. If storage fails
     * that check, Glide shows the image straight from adImageUrl with a placeholder.
     */
    final void loadAd() {
        oldAdvKey = adPrefs.getString("key_old_adv" + adKey, "");
        adVersion = adPrefs.getString("v" + adKey, "");
        long availableSpace = AppUtils.getAvailableStorage();
        if (AppUtils.isStorageAvailable(MainA.this) && availableSpace > 2000) {
            if (oldAdvKey.equals(adVersion)) {
                // 如果缓存的广告版本号一致，则不重复下载
                handler.sendEmptyMessage(801);
            } else {
                // 否则开启异步下载广告图片
                downloadAdImage(adImageUrl);
            }
        }else {
            com.bumptech.glide.Glide.with(this).load(adImageUrl).placeholder(R.drawable.newslist_img_small_default).into(adImageView);
        }
    }

    private void downloadAdImage(String url) {
        AdImageLoadTask adImageLoadTask = new AdImageLoadTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, the task runs on the thread-pool executor rather than the default
            // serial queue.
            adImageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, null, null);
        } else {
            adImageLoadTask.execute(url, null, null);
        }
    }

    class AdImageLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 图片命名规则： ADVERT_LAUNCH_720_1176v11.png
            imagePath = adKey + "v" + adVersion + ".png";
        }

        /**
         * The image is fetched from the adImageUrl field, not from urls. It is decoded, saved
         * under imagePath, and the thumbnail is saved too unless its id is "0".
         */
        protected Void doInBackground(String... urls) {

            try {

                adBitmap = BitmapFactory.decodeStream(AppUtils.openStream(adImageUrl));
                AppUtils.saveBitmap(adBitmap, imagePath);

                if (!"0".equals(ActivityChecker.getThumbnailId(MainA.this))) {
                    ImageUtils.saveThumbnail(MainA.this, ActivityChecker.getThumbnailId(MainA.this),
                            ActivityChecker.getThumbnailUrl(MainA.this));
                }

            } catch (Exception e) {
                // A failed download or save leaves no picture, so onPostExecute records no version.
                adBitmap = null;
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 保存当前缓存的广告版本号, only when the picture was saved: else 801 and loadAd would call
            // each other for ever.
            if (adBitmap != null) {
                MainA.this.getSharedPreferences("com.fx678.finance.ad",
                        Context.MODE_MULTI_PROCESS).edit().putString("key_old_adv" + adKey, adVersion).commit();
            }

            try {
                // Reads back whatever file sits at imagePath, so a picture saved earlier under the
                // same name can still be shown after a failed download.
                adBitmapCache = AppUtils.loadBitmap(imagePath);
                if (adBitmapCache != null)
                    adImageView.setImageBitmap(adBitmapCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 when there is no
     * service or no active network.
     */
    public int getNetworkType() {

        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != connectivity) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (null != info) {
                return info.getType();
            }
        }
        return -1;

    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.uptimeMillis();
        // Exits only on a second press less than 2000 ms after the first. For example, presses at
        // 5000 and 6500 exit (a gap of 1500). A second press at 7200 (a gap of 2200) only shows
        // the hint again. Zero means no first press is pending.
        if (lastBackPressTime == 0 || currentTime - lastBackPressTime >= 2000) {

            // While the drawer is open, a press just closes it and does not start the two-press
            // window.
            if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {

                drawerLayout.closeDrawer(leftDrawerLayout);
            } else {
                lastBackPressTime = SystemClock.uptimeMillis();
                Toast.makeText(this, getString(R.string.exitapp_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            getSharedPreferences("prefs_read_news",
                    Context.MODE_MULTI_PROCESS).edit().clear().commit(); // 退出程序时清空已读资讯记录信息

            // Read-news records and the cache are cleared before finish, so they are gone once the
            // activity ends.
            AppNavigator.clearCache(this);
            finish();
            super.onBackPressed();
        }
    }


}
