/*
 * Keeps PricelistSlidingF's static drawerOpen flag in step with the drawer and tells the owner's
 * listener after each open or close. Because the flag is static, every PricelistSlidingF instance
 * sees the state last reported by any toggle.
 */
package com.rensadex.finance.price.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle
        extends ActionBarDrawerToggle {
    final PricelistSlidingF owner;

    DrawerToggle(PricelistSlidingF pricelistSlidingF, Activity activity, DrawerLayout drawerLayout,
                 Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = pricelistSlidingF;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // The flag is set before the listener call, so the listener is handed the new state.
        PricelistSlidingF.drawerOpen = false;
        this.owner.listener.onDrawerStateChanged(PricelistSlidingF.drawerOpen);
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        PricelistSlidingF.drawerOpen = true;
        this.owner.listener.onDrawerStateChanged(PricelistSlidingF.drawerOpen);
    }
}
