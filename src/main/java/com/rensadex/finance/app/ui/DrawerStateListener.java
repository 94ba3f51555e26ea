/*
 * Refreshes MainA.adImageOptions on the static MainA.leftDrawerLayout for every drawer event while
 * MainA.nightMode is set. On a state change with no cached ad bitmap, it also refreshes once more
 * and calls loadAd when adPrefs confirms the ad key. With night mode on and no cache, a state
 * change therefore refreshes twice.
 */
package com.rensadex.finance.app.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener {

    final MainA activity;

    DrawerStateListener(MainA mainA) {
        activity = mainA;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (MainA.nightMode) {
            MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
        }
        if (activity.adBitmapCache == null) {//如果无缓存
            MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
            // The ad loads only when the value stored under "key" + adKey equals adKey itself. For
            // example, adKey "X" needs "keyX" = "X"; a missing entry reads as "".
            if (activity.adKey.equals(activity.adPrefs.getString("key" + activity.adKey, ""))) {
                activity.loadAd();
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (MainA.nightMode) {
            MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (MainA.nightMode) {
            MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (MainA.nightMode) {
            MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
        }
    }
}
