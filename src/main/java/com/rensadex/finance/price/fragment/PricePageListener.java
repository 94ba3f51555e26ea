package com.rensadex.finance.price.fragment;

import android.support.v4.view.ViewPager;

class PricePageListener
        implements ViewPager.OnPageChangeListener {
    final PricelistSlidingF owner;

    PricePageListener(PricelistSlidingF pricelistSlidingF) {
        this.owner = pricelistSlidingF;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Reports from onPageScrolled, not onPageSelected, and only when the pager rests on a page
        // (offset 0) other than selectedIndex, so title and channel fire once per page change; a
        // drag back that snaps back reports nothing.
        if (this.owner.selectedIndex != position && positionOffset == 0) {
            this.owner.listener.onTitleChanged(this.owner.tabList.get(position)
                    .get("_name"));
            // The channel prefix depends on the static pageFlag: "WEN_" for "flag_yb", "MARKET_"
            // otherwise, followed by the tab's "_key".
            if (PricelistSlidingF.pageFlag.equals("flag_yb")) {
                this.owner.listener.onChannelChanged("WEN_"
                        + this.owner.tabList
                        .get(position).get("_key"));
            } else
                this.owner.listener.onChannelChanged("MARKET_"
                        + this.owner.tabList
                        .get(position).get("_key"));
            this.owner.selectedIndex = position;
        }

    }

    @Override
    public void onPageSelected(int position) {
    }
}
