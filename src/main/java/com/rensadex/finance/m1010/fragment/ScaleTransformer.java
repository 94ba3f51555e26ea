/*
 * Page transformer that scales pages between 0.8 and full size by their offset from the center.
 */
package com.rensadex.finance.m1010.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class ScaleTransformer implements ViewPager.PageTransformer {
    final SlidingTabsBasicFragment fragment;
    ScaleTransformer(SlidingTabsBasicFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void transformPage(View page, float position) {
        float fromScale = 0.8f;
        float scaleFactor = Math.abs(Math.abs(position) - 1);
        // For example, position 0 gives factor 1 and scale 1.0, position ±0.5 gives 0.9, and
        // position ±1 gives 0.8.
        float scale = (scaleFactor / 5.0f) + fromScale;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
