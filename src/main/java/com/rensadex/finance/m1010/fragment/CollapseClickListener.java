/*
 * Collapses the tab grid through SlidingTabsBasicFragment's static collapseGrid on every click,
 * whatever view was clicked.
 */
package com.rensadex.finance.m1010.fragment;

import android.view.View;

class CollapseClickListener implements View.OnClickListener{
    final SlidingTabsBasicFragment fragment;
    CollapseClickListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        SlidingTabsBasicFragment.collapseGrid();
    }
}
