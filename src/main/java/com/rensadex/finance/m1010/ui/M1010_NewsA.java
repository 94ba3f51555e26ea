/*
 * Hosts the news channel tabs. onCreate inflates the tab layout and puts a new
 * SlidingTabsBasicFragment in the fragment container. setNewsName posts the name to NewsHandler
 * instead of writing titleView directly. setNewsType only stores the type, which reload later
 * hands to the tabs fragment. The completion callbacks do nothing.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.fragment.SlidingTabsBasicFragment;
import com.rensadex.finance.modules.callbacks.CompletionListener;

/**
 * Tab "资讯" of MainA: the news channels (SlidingTabsBasicFragment) under a title that names the
 * channel shown.
 */
public class M1010_NewsA extends BaseActivity implements CompletionListener {
    TextView titleView;
    String shareText;
    /**
     * Created with the activity, so every message posted to it reaches NewsHandler with this
     * activity as its owner.
     */
    final Handler handler = new NewsHandler(this);
    private SlidingTabsBasicFragment tabsFragment;
    private String newsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_tab_news);
        titleView = (TextView) findViewById(R.id.title);
        tabsFragment = new SlidingTabsBasicFragment();
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tabsFragment).commit();
    }

    /** The name of the channel shown, for the title (message 936). */
    public void setNewsName(String name) {
        // Posting defers the title change to the handler's thread; the name travels as the
        // message's obj.
        handler.obtainMessage(936, name).sendToTarget();
    }

    /** The type of the channel shown. */
    public void setNewsType(String type) {
        newsType = type;
    }

    /** Stores the channel editor's channels and shows them as the tabs, staying on the channel shown. */
    public void reload() {
        // tabsFragment is set only in onCreate, so reload must come after it; a type never set
        // through setNewsType is passed on as null.
        tabsFragment.applyChannels(newsType);
    }

    /**
     * Both completion callbacks leave this screen unchanged: each list shows its own progress.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
