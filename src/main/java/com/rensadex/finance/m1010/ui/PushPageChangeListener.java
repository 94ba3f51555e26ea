/*
 * Watches the owner's news ViewPager: as a page nears rest it rebuilds currentNews from the
 * owner's index-aligned lists at that position and loads it, and on selection it passes that
 * page's news id to selectNews. Every list must cover every page position, or get throws.
 */
package com.rensadex.finance.m1010.ui;

import android.support.v4.view.ViewPager;

import com.rensadex.finance.m1010.data.NewsModel;

/**
 * 页面翻动的控制器.
 */
class PushPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsDetailViewFA owner;

    PushPageChangeListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 如果新闻列表不唯一且滚动到头尾，则触发加载事件
        if (owner.newsTitles.size() != 1 && (positionOffset > 0.99 || positionOffset < 0.01)) {
            // Unlike NewsPageChangeListener, the rebuilt model gets oid but no pid, and one is
            // built and loaded on each qualifying scroll call.
            owner.currentNews = new NewsModel();
            owner.currentNews.setOid(owner.oid);
            owner.currentNews.setNews_id(owner.newsIds.get(position));
            owner.currentNews.setNews_title(owner.newsTitles.get(position));
            owner.currentNews.setNews_time(owner.newsTimes.get(position));
            owner.currentNews.setNews_image(owner.newsImages.get(position));
            owner.currentNews.setNews_column(owner.newsColumns.get(position));
            owner.loadCurrentNews();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.newsTitles.size() != 1) {
            owner.selectNews(owner.newsIds.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
