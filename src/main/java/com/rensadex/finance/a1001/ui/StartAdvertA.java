/*
 * Shows the launch screen: a welcome image, then, when a cached advert matches the id passed in
 * the intent, that advert with a countdown, before moving on to the main or introduction screen.
 * onCreate calls loadAdvert, which reads the cached advert from preferences and posts messages to
 * AdvertHandler. The handler, the skip click, the back key and the gesture listener all lead to
 * message 925, which calls goNext. goNext clears pending messages, seeds default watchlist and
 * index items when needed, records first-run flags and starts the next activity. Tapping the
 * advert instead goes through openAdvertLink, which opens the link in a web page over the main
 * screen.
 */
package com.rensadex.finance.a1001.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AdTracker;
import com.rensadex.finance.app.tools.AppUtils;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.app.ui.WebView_baseA;
import com.rensadex.finance.a1000.ui.A1000IntroductionFA;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class StartAdvertA extends Activity {
    /**
     * Shared with AdvertHandler and the listeners; every page change passes through this queue, so
     * removing its messages cancels pending moves.
     */
    Handler handler = new AdvertHandler(this);
    /**
     * Seconds left in the countdown, set from the cached time string and decremented by
     * AdvertHandler.
     */
    int remainingSeconds = 0;
    ImageView logoView;
    private TextView timeView;
    private GestureDetector gestureDetector;
    /**
     * Created with the activity but used only once setupGestures builds a detector around it.
     */
    private GestureDetector.OnGestureListener gestureListener = new AdvertGestureListener(this);
    SharedPreferences prefs;
    private String advertId;
    private String advertTitle;
    private String advertImageUrl;
    private String advertUrl;
    private String countdownText;
    private String advertVersion;
    private String oldAdvertKey;//老的广告key
    String advertImageFile;
    /**
     * Set by AdvertHandler from advertImageFile; when it stays null, the handler moves on through
     * 925.
     */
    Bitmap advertBitmap;
    private AdTracker adTracker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these two calls come before
        // the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1000_start_advert_a);
        ImageView logoImage = (ImageView) findViewById(R.id.logoImageView);


        Glide.with(this).load("http://app.startapp.example/upload/welcome.png").into(logoImage);

        // The advert id arrives in the intent extra named "screen_size"; loadAdvert keys every
        // cached value by it.
        advertId = getIntent().getStringExtra("screen_size");
        logoView = (ImageView) findViewById(R.id.advertImageView);
        loadAdvert();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps and flings on the advert reach the gesture detector once an advert shows.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    // --------------------------------------------------------------------

    private boolean isFirstOpen() {
        boolean result;
        // True only after markFirstOpened has stored the flag; on a fresh install the default
        // false is returned.
        SharedPreferences settings = getSharedPreferences("htsetting", MODE_MULTI_PROCESS);
        result = settings.getBoolean("firstopenV3.0.1", false);
        return result;
    }

    private boolean isCustomChanged() {
        boolean result;
        // True once markCustomChanged has run; goNext uses it so the default items are added only
        // once.
        SharedPreferences settings = getSharedPreferences("htsetting", MODE_MULTI_PROCESS);
        result = settings.getBoolean("change_custom_V3.0.4", false);
        return result;
    }

    private void markCustomChanged() {
        SharedPreferences settings = getSharedPreferences("htsetting", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("change_custom_V3.0.4", true);
        // commit writes synchronously, so the flag is stored before goNext starts the next
        // activity and finishes.
        editor.commit();
    }

    private void markFirstOpened() {
        SharedPreferences settings = getSharedPreferences("htsetting", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstopenV3.0.1", true);
        editor.commit();
    }
    //保存自选
    private void addWatchItem(String market, String name, String code, int sort) {

        SelectedStore store;

        // Each call opens the store anew and saves after a single add, so each default item is
        // written on its own.
        store = new SelectedStore(this, "flag_yb");
        WatchlistItem selectedItem = new WatchlistItem();
        // The non-short-circuit & still evaluates all three tests; a null argument adds nothing
        // and shows no toast.
        if (name != null & code != null & market != null) {
            // When count() returns 10 or more, the item is dropped and only the toast appears.
            if (store.count() > 9) {
                Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
            } else {
                selectedItem.setName(name);
                selectedItem.setCode(code);
                selectedItem.setMarket(market);
                selectedItem.setPosition(sort);
                store.add(selectedItem);
                store.save();
            }
        }
    }
    //保存指数
    private void addIndexItem(String market, String name, String code, int sort) {

        SelectedStore store;

        // Same as addWatchItem, but it writes to the "hq" store with the same limit and toast.
        store = new SelectedStore(this, "hq");
        WatchlistItem selectedItem = new WatchlistItem();
        if (name != null & code != null & market != null) {
            if (store.count() > 9) {
                Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
            } else {
                selectedItem.setName(name);
                selectedItem.setCode(code);
                selectedItem.setMarket(market);
                selectedItem.setPosition(sort);
                store.add(selectedItem);
                store.save();
            }
        }
    }


    //默认的自选商品和指数
    private void addDefaultItems() {
        //综合指数
        addWatchItem("NJSCAE", "南京" + "综合指数", "NJS100001", 0);
        // Each call passes its own position from 0 to 7 as the sort value for that item.
        addWatchItem("ZNYPJY", "中南" + "综合指数", "ZNY100001", 1);
        addWatchItem("JINMAJIA", "金马甲" + "综合指数", "JIN000100", 2);
        addWatchItem("CNSCEE", "南方" + "综合指数", "CNS000001", 3);
        addWatchItem("JSCAEE", "江苏" + "综合指数", "JSC100001", 4);
        addWatchItem("WJYBK", "福丽特" + "综合指数", "WJY100001", 5);
        addWatchItem("HUAXIACAE", "华夏" + "综合指数", "HUA000001", 6);
        addWatchItem("HBCPRE", "华中" + "综合指数", "HBC000001", 7);

        //指数
        addIndexItem("WGJS", "现货黄金", "XAU", 0);
        addIndexItem("WGJS", "现货白银", "XAG", 1);
        addIndexItem("NYMEX", "美原油连续", "CONC", 2);
        addIndexItem("WH", "美元指数", "USD", 3);
        addIndexItem("WH", "欧元美元", "EURUSD", 4);
        addIndexItem("WH", "澳元美元", "AUDUSD", 5);
        addIndexItem("WH", "英镑美元", "GBPUSD", 6);
        addIndexItem("WH", "美元日元", "USDJPY", 7);

    }

    // --------------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
    	// Back does not simply close the screen; it goes through 925 like the skip control, so
    	// goNext's first-run setup still runs.
    	handler.sendEmptyMessage(925);
    }

    /**
     * 点击事件的处理者.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }
    public void openAdvertLink() {
        // Pending 925, 951 and 950 are removed so that a countdown tick or a queued skip cannot
        // call goNext after other screens have been started here.
        handler.removeMessages(925);
        handler.removeMessages(951);
        handler.removeMessages(950);
        // MainA starts first and the web page opens on top of it, so leaving the web page lands on
        // the main screen.
        Intent mainIntent = new Intent(StartAdvertA.this, MainA.class);
        startActivity(mainIntent);

        //友盟自定义事件，广告点击率
        MobclickAgent.onEvent(StartAdvertA.this, "ADVERT_LAUNCH");
        // advertUrl and advertTitle are set only in loadAdvert's advert branch, which is also the
        // only place that builds the gesture detector whose tap leads here.
        Intent intent = new Intent(StartAdvertA.this, WebView_baseA.class);
        intent.putExtra("web_url", advertUrl);
        intent.putExtra("web_title", advertTitle);
        startActivity(intent);
        // finish removes this screen, so back from the main screen does not return to it.
        finish();

    }
    private void setupGestures() {
        // Called only from loadAdvert's advert branch, so onTouchEvent passes touches on the plain
        // welcome screen to the default handling.
        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setOnDoubleTapListener(new AdvertDoubleTapListener(this));
    }


    /**
     * advertId must be non-null. The cached advert is used only when the stored "key" entry equals
     * the id; otherwise the next page opens after 2 s.
     */
    private void loadAdvert() {
        // The skip listener is attached in both branches, but only the advert branch makes this
        // view visible here.
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(new SkipClickListener(this));

        prefs = getSharedPreferences("com.fx678.finance.ad", MODE_MULTI_PROCESS);
        // Each value is stored under its name plus the id, for example "title" + id, and the entry
        // "key" + id must hold the id itself.
        if (advertId.equals(prefs.getString("key" + advertId, ""))) {
            advertTitle = prefs.getString("title" + advertId, "");
            advertImageUrl = prefs.getString("image_url" + advertId, "");
            advertUrl = prefs.getString("url" + advertId, "");
            countdownText = prefs.getString("time" + advertId, "");
            advertVersion = prefs.getString("v" + advertId, "");
            oldAdvertKey = prefs.getString("key_old_adv" + advertId, "");
            // With id a1 and version 3 the name is a1v3.png, so a new version reads a different
            // file.
            advertImageFile = advertId + "v" + advertVersion + ".png";
            long availableSpace = AppUtils.getAvailableStorage();
            setupGestures();
            timeView.setVisibility(View.VISIBLE);
            if (countdownText == null || countdownText.equals("")) {
                remainingSeconds = 0;
            } else {
                 // The stored time must be a decimal integer, because parseInt throws on anything
                 // else.
                 remainingSeconds = Integer.parseInt(countdownText);
            }
            // The local image is used only when the network is up and getAvailableStorage() exceeds
            // 20 * 1000.
            if (NetUtils.isNetworkAvailable(StartAdvertA.this) && availableSpace > 20 * 1000) {
                // 950: 显示本地广告图片
                handler.sendEmptyMessage(950);
            } else {
                // Otherwise Glide fetches the image from advertImageUrl and shows the placeholder
                // drawable until it arrives.
                Glide.with(StartAdvertA.this).load(advertImageUrl).placeholder(R.drawable.newslist_img_small_default).into(logoView);
            }
            // 951: 广告倒计时
            handler.sendEmptyMessage(951);
        } else {
            // No advert: the welcome image shows for 2 s. 925: 进入下一页
            handler.sendEmptyMessageDelayed(925, 2000);
        }
    }
    /**
     * AdvertHandler calls this on 925; apart from openAdvertLink, it is the only way this screen
     * leads to another.
     */
    final void goNext(){
        // Back, skip and fling send their own 925: no queued 925 or countdown may open a second page.
        handler.removeMessages(925);
        handler.removeMessages(951);
        // isFirstOpen is true on every launch after the first, so this branch covers later
        // launches; the defaults are still added once if the custom flag was never set.
        if (isFirstOpen()) {
            //已开，直接进入

            // 覆盖默认的
            if (!isCustomChanged()) {
                addDefaultItems();
                markCustomChanged();
            }
            Intent mainIntent = new Intent(StartAdvertA.this, MainA.class);
            startActivity(mainIntent);
            finish();
            // Calling overridePendingTransition right after startActivity and finish replaces the
            // default switch animation with a fade.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {//第一次，进入引导

            // On the first run, the defaults are added and both flags are stored before leaving,
            // so the next launch takes the branch above and does not add them again.
            addDefaultItems();
            markCustomChanged();

            markFirstOpened();

            ActivityChecker.markAgreed(this, true);
            // Push is enabled first, and then the registration id from UmengRegistrar is saved
            // through ActivityChecker.
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.enable();
            ActivityChecker.saveRegistrationId(this, UmengRegistrar.getRegistrationId(this));
            Intent introduction = new Intent(StartAdvertA.this, A1000IntroductionFA.class);
            introduction.putExtra("come4", "fristopen");
            startActivity(introduction);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // --------------------------------------------------------------------

}
