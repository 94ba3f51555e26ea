/*
 * Hosts PricelistSlidingF and answers its callbacks. The fragment reports title, channel and
 * drawer changes and the start and end of loads; the activity sets the toolbar title, logs an
 * analytics event, tracks the drawer and counts loads for the spinner. The toolbar and the page
 * flag reach the fragment through static fields before it is created, so pageFlag must be set
 * before this activity starts.
 */
package com.rensadex.finance.a1006.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.listener.ConfigNewsListener;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.price.fragment.PriceListFragment;
import com.rensadex.finance.price.fragment.PricelistSlidingF;
import com.umeng.analytics.MobclickAgent;

/**
 * Tab "行情" of MainA: the exchange pages of PricelistSlidingF under a toolbar with the current
 * page's title and, while a page loads, a spinner. A quote row opens the quote detail; Back closes
 * the market drawer first.
 */
public class Tab_PriceListA extends BaseActivity implements ConfigNewsListener,
        PriceListFragment.OnPriceSelectListener, CompletionListener {

    /** The watch list flag the market tab shows ("hq"). */
    public static String pageFlag;
    private Toolbar toolbar;
    private TextView titleView;
    private ProgressBar loadingView;
    private boolean drawerOpen;
    /** Loads under way; the spinner shows while there is one. */
    private int loads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_tab_pricelist_a);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingView = (ProgressBar) findViewById(R.id.pb_loading);
        // Set on every create, so a fragment restored after recreation also gets the new toolbar.
        PricelistSlidingF.toolbar = toolbar;
        PricelistSlidingF.pageFlag = pageFlag;
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // PricelistSlidingF, so adding one here would make a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new PricelistSlidingF()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recoloured on every resume, so a night-mode change made on another screen shows on
        // return.
        toolbar.setBackgroundResource(ActivityChecker.isNightMode(this) ? R.color.top_notify_night : R.color.top_notify);
    }

    @Override
    public void onTitleChanged(String title) {
        titleView.setText(title);
    }

    @Override
    public void onChannelChanged(String channel) {
        // Each channel name is sent as an analytics event id.
        MobclickAgent.onEvent(this, channel);
    }

    @Override
    public void onDrawerStateChanged(boolean open) {
        drawerOpen = open;
    }

    @Override
    public void onSuccess() {
        loads++;
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        // Hidden only when the last load ends; e.g. after two starts, the first end leaves it
        // visible.
        if (--loads == 0) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPriceSelected(String flag, String code, String name, String selected, String excode,
            String decimal, String last, String open, String high, String low, String lastClose,
            String updown, String updownRate, String quoteTime, String priceStart, String priceEnd,
            String priceDraw, String priceMiddle) {
        Intent intent = new Intent();
        // Opened by class name with the extras PriceFA reads; ex_name and come4 are not passed, so
        // the detail shows the code alone and Back does not jump to the main frame.
        intent.setClassName(this, "com.rensadex.finance.a1006.ui.PriceFA");
        intent.putExtra("flag", flag);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("selected", selected);
        // The exchange code goes in under "ex", the key that PriceFA and AlertPriceA read.
        intent.putExtra("ex", excode);
        intent.putExtra("decimal", decimal);
        intent.putExtra("last", last);
        intent.putExtra("open", open);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("lastclose", lastClose);
        intent.putExtra("updown", updown);
        intent.putExtra("updownrate", updownRate);
        intent.putExtra("time", quoteTime);
        intent.putExtra("p_start", priceStart);
        intent.putExtra("p_middle", priceMiddle);
        intent.putExtra("p_end", priceEnd);
        intent.putExtra("p_draw", priceDraw);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back only broadcasts a close request within this package and
        // leaves the activity open.
        if (drawerOpen) {
            sendBroadcast(new Intent("com.rensadex.finance.a1006.receiver.close").setPackage(getPackageName()));
        } else {
            super.onBackPressed();
        }
    }
}
