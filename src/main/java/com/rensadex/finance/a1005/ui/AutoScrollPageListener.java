/*
 * Listener for the vertical text pager: it passes idle (state 0) to the tab and restarts the
 * code-0 timer on each page selection.
 */
package com.rensadex.finance.a1005.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

class AutoScrollPageListener implements ViewPager.OnPageChangeListener {
    final Tab_Home2015A.HomeListAdapter owner;

    AutoScrollPageListener(Tab_Home2015A.HomeListAdapter adapter) {
        owner = adapter;
    }

    public void onPageScrollStateChanged(int state) {
        owner.owner.setPagerIdle(state == 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("HomeTab", "position:" + position);
    }

    public void onPageSelected(int position) {
        // Pending code-0 ticks are removed first, so the new delay replaces them: 5 s after page
        // 0, 3 s otherwise. The banner listener also writes selectedPage.
        owner.owner.handler.removeMessages(0);
        owner.owner.selectedPage = position;
        if (position == 0) {
            owner.owner.handler.sendEmptyMessageDelayed(0, 5000L);
        } else {
            owner.owner.handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }
}
