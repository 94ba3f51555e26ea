/*
 * Runnable that animates a tapped item from its start position in the window to the last visible
 * cell of the static tabGrid. It passes dragGrid to animateItem, then hides the item at index in
 * tabAdapter. The target is measured in run(), so the grid must already be laid out with the new
 * cell when this executes.
 */
package com.rensadex.finance.m1010.fragment;

import android.widget.ImageView;

import com.rensadex.finance.m1010.data.NewsConfig;

class GridToTabRunnable implements Runnable{
    final SlidingTabsBasicFragment fragment;
    final ImageView imageView;
    final int[] location;
    final NewsConfig config;
    final int index;
    GridToTabRunnable(SlidingTabsBasicFragment fragment,ImageView imageView,int[] location,NewsConfig config,int index){
        this.fragment = fragment;
        this.imageView = imageView;
        this.location = location;
        this.config = config;
        this.index = index;
    }

    @Override
    public void run() {
        // Any exception thrown here, such as from a missing child view, ends the run with no
        // animation and no hidden item.
        try {
            int[] endLoc = new int[2];
            // The child index is last minus first visible position; for example, rows 4 to 11
            // showing gives child 7, the last cell on screen.
            SlidingTabsBasicFragment.tabGrid.getChildAt(SlidingTabsBasicFragment.tabGrid.getLastVisiblePosition()
                    - SlidingTabsBasicFragment.tabGrid.getFirstVisiblePosition()).getLocationInWindow(endLoc);
            fragment.animateItem(imageView, location, endLoc, config, SlidingTabsBasicFragment.dragGrid);
            SlidingTabsBasicFragment.tabAdapter.hideItem(index);
        } catch (Exception e) {
        }
    }
}
