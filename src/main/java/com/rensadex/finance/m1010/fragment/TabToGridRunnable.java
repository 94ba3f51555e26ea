/*
 * Runnable that animates a tapped item from its start position to the last visible cell of the
 * static dragGrid. It passes tabGrid to animateItem, then hides the item at index in gridAdapter.
 * It mirrors GridToTabRunnable, and the target is measured when run() executes.
 */
package com.rensadex.finance.m1010.fragment;

import android.widget.ImageView;

import com.rensadex.finance.m1010.data.NewsConfig;

class TabToGridRunnable implements Runnable {
    final SlidingTabsBasicFragment fragment;
    final ImageView imageView;
    final int[] location;
    final NewsConfig config;
    final int index;

     TabToGridRunnable(SlidingTabsBasicFragment fragment,ImageView imageView,int[] location,NewsConfig config,int index){
        this.fragment = fragment;
        this.imageView = imageView;
        this.location = location;
        this.config = config;
        this.index = index;
    }

    @Override
    public void run() {
        // An exception, such as a missing child view, stops both the animation and the hide.
        try {
            int[] endLoc = new int[2];
            // The child index is last minus first visible position, which is the last cell on
            // screen.
            SlidingTabsBasicFragment.dragGrid.getChildAt(SlidingTabsBasicFragment.dragGrid.getLastVisiblePosition()
                    - SlidingTabsBasicFragment.dragGrid.getFirstVisiblePosition()).getLocationInWindow(endLoc);
            fragment.animateItem(imageView, location, endLoc, config, SlidingTabsBasicFragment.tabGrid);
            SlidingTabsBasicFragment.gridAdapter.hideItem(index);
        } catch (Exception e) {
        }
    }
}
