package com.rensadex.finance.m1010.fragment;

import android.view.View;

/**
 * When expanded, this clears the flag and collapses the panel. Otherwise it only shows editPanel
 * and leaves expanded unchanged.
 */
class ExpandClickListener implements View.OnClickListener{
    final SlidingTabsBasicFragment fragment;
    ExpandClickListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (SlidingTabsBasicFragment.expanded) {
            SlidingTabsBasicFragment.setExpanded(false);
            fragment.collapsePanel();
        } else {
            SlidingTabsBasicFragment.editPanel.setVisibility(View.VISIBLE);
        }
    }
}
