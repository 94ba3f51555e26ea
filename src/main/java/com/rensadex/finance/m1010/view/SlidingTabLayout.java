/*
 * Shows a horizontally scrolling row of clickable title TextViews, one per page of a ViewPager's
 * adapter, all held in one LinearLayout child. setViewPager must be called first: it builds the
 * titles, installs an inner PageListener on the pager and highlights the pager's current page.
 * After that, a tap on a title moves the pager, the pager's onPageSelected recolours the titles
 * and scrolls to the selected one, and all three page events are passed on to the listener from
 * setOnPageChangeListener. Night mode only changes the colour of the titles that are not selected.
 */
package com.rensadex.finance.m1010.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.DensityUtils;

/**
 * The strip of page titles over a ViewPager: a tap on a title shows its page, the current title
 * is highlighted and scrolled to the title offset, and page changes are passed on to the listener
 * given with setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The scroll view's only child; its children are the titles in page order, so a title's child
     * index is its page position.
     */
    private final LinearLayout strip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private int titleOffset;
    private boolean nightMode;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        // A WRAP_CONTENT width lets the strip grow wider than this view, which is what gives the
        // scroll view something to scroll.
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        // With no pager there are no titles to recolour, and the flag takes effect at the next
        // select.
        if (viewPager != null) {
            select(viewPager.getCurrentItem());
        }
    }

    /** How far from the left edge the current title is kept, in pixels. */
    public void setTitleOffset(int offset) {
        titleOffset = offset;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /** Builds one title per page of the pager's adapter. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Drops the titles of any earlier pager, so a second call rebuilds the row instead of
        // appending to it.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Gives 12 dp of side padding per title, converted to pixels for this screen's density.
        int padding = DensityUtils.dpToPx(getContext(), 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, 0, padding, 0);
            title.setOnClickListener(this);
            strip.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Replaces any listener set directly on the pager, so outside code must register through
        // setOnPageChangeListener to keep receiving page events.
        pager.setOnPageChangeListener(new PageListener());
        select(pager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        select(position);
    }

    @Override
    public void onClick(View title) {
        // Needs setViewPager first, since viewPager is only set there; the highlight and scroll
        // follow through PageListener.onPageSelected, not here.
        viewPager.setCurrentItem(strip.indexOfChild(title));
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The selected title always gets top_notify, whatever the night mode.
            int color = i == position ? R.color.top_notify
                    : nightMode ? R.color.item_title_color_night : R.color.item_title_color;
            ((TextView) strip.getChildAt(i)).setTextColor(getResources().getColor(color));
        }
        View title = strip.getChildAt(position);
        if (title != null) {
            // Centres the title at titleOffset pixels from the left edge: a title with left 300
            // and width 100 at offset 150 scrolls to 300 + 50 - 150 = 200.
            smoothScrollTo(title.getLeft() + title.getWidth() / 2 - titleOffset, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Recolours and scrolls before the outside listener hears of the page, so the strip is
            // already current when it runs.
            select(position);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
