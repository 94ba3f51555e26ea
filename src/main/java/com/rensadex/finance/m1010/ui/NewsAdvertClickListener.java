/*
 * Hands NewsDetailViewFA's adView and adText to AdTracker after turning an empty text into one
 * space. It reads the owner's fields as selectNews last set them. Unlike AdvertClickListener, it
 * logs no analytics event.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.rensadex.finance.app.tools.AdTracker;

/**
 * Reports the ad view to AdTracker when clicked.
 */
class NewsAdvertClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    NewsAdvertClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty adText becomes one space before tracking. A null adText is passed through
        // unchanged.
        if ("".equals(owner.adText)) {
            owner.adText = " ";
        }
        new AdTracker().track(owner.getActivityContext(), owner.adView, owner.adText);
    }
}
