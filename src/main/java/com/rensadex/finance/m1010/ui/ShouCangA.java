/*
 * Lists kept articles in three tabs. A RadioGroup with CollectTabListener switches the tabs, and
 * showFragment replaces the container's fragment with a new NewsFragment for the tab's oid and the
 * column "NEWS_SHOU_CANG". The indicator's width and left margin are computed once from the screen
 * width. tabWidth, tabOffset, selectedTab and tabIndicator are package fields that the
 * same-package tab listener can read.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.fragment.NewsFragment;
import com.rensadex.finance.modules.callbacks.CompletionListener;

/**
 * The favourites: tabs news, OTC and magazine, each the kept articles of its news source, with an
 * indicator under the chosen tab.
 */
public class ShouCangA extends BaseActivity implements CompletionListener {
    /**
     * The news source of each tab: the news ("1"), OTC ("101"), and the feeds' organisations
     * ("0", none of the house's own), whose favourites NewsStore keeps in the magazine database.
     */
    private static final String[] TAB_OIDS = {"1", "101", "0"};

    int tabWidth;
    int tabOffset;
    int selectedTab;
    View tabIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_shoucang_a);
        // The indicator is half a tab wide, centred under its tab.
        int slot = DensityUtils.getScreenWidth(this) / 3;
        tabWidth = slot / 2;
        tabOffset = (slot - tabWidth) / 2;
        tabIndicator = findViewById(R.id.tab_indicator);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
        params.width = tabWidth;
        params.leftMargin = tabOffset;
        ((RadioGroup) findViewById(R.id.collect_tabs)).setOnCheckedChangeListener(new CollectTabListener(this));
        // The first tab's list is shown without waiting for a check event.
        showFragment(0);
    }

    /** Shows the kept articles of tab index (0 news, 1 OTC, 2 magazine). */
    void showFragment(int index) {
        Fragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("news_column", "NEWS_SHOU_CANG");
        // index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        args.putString("oid", TAB_OIDS[index]);
        fragment.setArguments(args);
        // Each switch builds a new fragment instead of reusing the one shown before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Both completion callbacks leave this screen unchanged.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
