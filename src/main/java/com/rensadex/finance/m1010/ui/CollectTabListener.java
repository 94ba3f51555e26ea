/*
 * Drives the three-tab header of the collection screen and shares its current tab with the owner
 * through selectedTab, reading it as the old tab and then overwriting it with 0, 1 or 2. Each
 * check change logs a Umeng analytics event, slides the owner's tabIndicator from the old tab's x
 * offset to the new one, and asks the owner to show the matching fragment.
 */
package com.rensadex.finance.m1010.ui;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

import com.rensadex.finance.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 收藏界面的顶部导航控制器.
 */
class CollectTabListener implements RadioGroup.OnCheckedChangeListener {

    final ShouCangA owner;

    /**
     * Indicator x offsets for tabs 1 and 2: with tabWidth 100 and tabOffset 20, slotA is 100 + 40
     * = 140 and slotB is 280.
     */
    int slotA;
    int slotB;

    /**
     * Reads the owner's tab geometry only once, so tabWidth and tabOffset must already be set when
     * this is built.
     */
    CollectTabListener(ShouCangA owner) {
        this.owner = owner;
        slotA = owner.tabWidth + owner.tabOffset * 2;
        slotB = slotA * 2;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Animation animation = null;
        switch (checkedId) {
            case R.id.btn_ht:
                MobclickAgent.onEvent(owner.getActivityContext(), "COLLECT_HTNEWS");
                if (owner.selectedTab == 1) {
                    animation = new TranslateAnimation(slotA, 0, 0, 0);
                } else if (owner.selectedTab == 2) {
                    animation = new TranslateAnimation(slotB, 0, 0, 0);
                }
                owner.selectedTab = 0;
                break;
            case R.id.btn_otc:
                MobclickAgent.onEvent(owner.getActivityContext(), "COLLECT_OTCBETA");
                if (owner.selectedTab == 0) {
                    animation = new TranslateAnimation(owner.tabOffset, slotA, 0, 0);
                } else if (owner.selectedTab == 2) {
                    animation = new TranslateAnimation(slotB, slotA, 0, 0);
                }
                owner.selectedTab = 1;
                break;
            case R.id.btn_magzine:
                MobclickAgent.onEvent(owner.getActivityContext(), "COLLECT_PAPER");
                if (owner.selectedTab == 0) {
                    animation = new TranslateAnimation(owner.tabOffset, slotB, 0, 0);
                } else if (owner.selectedTab == 1) {
                    animation = new TranslateAnimation(slotA, slotB, 0, 0);
                }
                owner.selectedTab = 2;
                break;
        }
        // Reselecting the tab already shown leaves animation null, so no fragment switch or slide
        // happens, though selectedTab was still rewritten above.
        if (animation != null) {
            owner.showFragment(owner.selectedTab);
            // Fill-after keeps the indicator at the end offset once the 100 ms slide is over
            // instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(100);
            owner.tabIndicator.startAnimation(animation);
        }
    }
}
