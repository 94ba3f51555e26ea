/*
 * Listener for the banner pager: it reports the idle state, updates the caption and indicator on
 * each selection, then restarts the code-273 timer.
 */
package com.rensadex.finance.a1005.ui;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final Tab_Home2015A.HomeListAdapter owner;

    BannerPageListener(Tab_Home2015A.HomeListAdapter adapter) {
        owner = adapter;
    }

    public void onPageScrollStateChanged(int state) {
        owner.owner.setPagerIdle(state == 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // position indexes both topImgItems and the indicator group's children, so each must hold
        // at least position+1 entries.
        owner.owner.imageTitleView.setText(owner.owner.topImgItems.get(position).getTitle());
        ((RadioButton) owner.owner.indicatorGroup.getChildAt(position)).setChecked(true);
        // Removing pending 273 ticks first makes this delay replace them: 10 s on page 0, 5 s
        // otherwise.
        owner.owner.handler.removeMessages(273);
        owner.owner.selectedPage = position;
        if (position == 0) {
            owner.owner.handler.sendEmptyMessageDelayed(273, 10000L);
        } else {
            owner.owner.handler.sendEmptyMessageDelayed(273, 5000L);
        }
    }
}
