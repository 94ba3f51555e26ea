/*
 * On click, reloads the static newsTabs and then collapses the grid, in that order.
 */
package com.rensadex.finance.m1010.fragment;

import android.view.View;

class TabsClickListener implements View.OnClickListener{
    final SlidingTabsBasicFragment fragment;
    TabsClickListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.newsTabs.reload();
        SlidingTabsBasicFragment.collapseGrid();
    }
}
