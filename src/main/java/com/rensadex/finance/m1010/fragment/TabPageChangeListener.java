/*
 * ViewPager listener for the news tabs. It updates the static newsTabs with the name and type of
 * the page reached. Each selected page is reported as an analytics event.
 */
package com.rensadex.finance.m1010.fragment;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final SlidingTabsBasicFragment fragment;
    TabPageChangeListener(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Comparing with currentPage means the tab labels change only once per new page, not on
        // every scroll frame.
        if (fragment.currentPage != position) {
            SlidingTabsBasicFragment.newsTabs.setNewsName(fragment.newsConfigs.get(position).getNews_name());
            SlidingTabsBasicFragment.newsTabs.setNewsType(fragment.newsConfigs.get(position).getNews_type());
            fragment.currentPage = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The Umeng event id is "M_" followed by the page's news type.
        MobclickAgent.onEvent(fragment.getContext(),"M_"+ fragment.newsConfigs.get(position).getNews_type());
    }
}
