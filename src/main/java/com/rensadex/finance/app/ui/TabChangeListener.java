package com.rensadex.finance.app.ui;

import android.widget.TabHost;

import com.rensadex.finance.a1006.ui.Tab_PriceListA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;

/**
 * Switches MainA's bar colours per tab and reports one event per tab.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final MainA activity;

    TabChangeListener(MainA mainA) {
        this.activity = mainA;
    }

    @Override
    public void onTabChanged(String tabId) {//在tab切换完成后执行
        // Set before the branch. Only tab1 clears it, so every other tab id, including unknown
        // ones, leaves it true for DrawerStateListener.
        MainA.nightMode = true;
        if ("tab1".equals(tabId)) {//首页
            this.activity.restoreDayBars(tabId);
            MainA.nightMode = false;
            MobclickAgent.onEvent(this.activity, "HOME");
        } else if ("tab2".equals(tabId)) {
            // In night mode, the market tab gets the night bars instead of the day ones.
            if (ActivityChecker.isNightMode(this.activity)) {
                this.activity.setNightBars(tabId);
            } else {
                this.activity.restoreDayBars(tabId);
            }
            MobclickAgent.onEvent(this.activity, "MARKET");
            Tab_PriceListA.pageFlag = "hq";//进入行情时设为hq
        } else if ("tab3".equals(tabId)) {
            this.activity.restoreDayBars(tabId);
            MobclickAgent.onEvent(this.activity, "NEWS");
        } else if ("tab4".equals(tabId)) { //日程
            this.activity.restoreDayBars(tabId);
            MobclickAgent.onEvent(this.activity, "CALENDAR");
        } else if ("tab5".equals(tabId)) { //我---
            this.activity.restoreDayBars(tabId);
            MobclickAgent.onEvent(this.activity, "WO");
        }
    }
}
