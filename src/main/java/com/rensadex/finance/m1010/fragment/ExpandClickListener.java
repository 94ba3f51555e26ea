package com.rensadex.finance.m1010.fragment;

import android.view.View;

/**
 * When expanded, this clears the flag and collapses the panel. Otherwise it shows editPanel and
 * sets the flag.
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
            SlidingTabsBasicFragment.setExpanded(true);
        }
    }
}
