/*
 * Forwards only whether its pager is idle (state 0) to the tab's setPagerIdle; it ignores
 * selections and scroll offsets and touches no timer.
 */
package com.rensadex.finance.a1005.ui;

import android.support.v4.view.ViewPager;

class ScrollStateListener implements ViewPager.OnPageChangeListener {
    final Tab_Home2015A.HomeListAdapter owner;

    ScrollStateListener(Tab_Home2015A.HomeListAdapter adapter) {
        owner = adapter;
    }

    public void onPageScrollStateChanged(int state) {
        owner.owner.setPagerIdle(state == 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }
}
