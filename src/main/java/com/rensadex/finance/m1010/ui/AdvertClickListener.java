/*
 * Handles a tap on the detail screen's ad line. It passes the owner's adView and adText to
 * AdTracker, then logs an analytics event keyed by the owner's advertPosition. It may rewrite the
 * owner's adText field, which selectNews set for the article shown.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

import com.rensadex.finance.app.tools.AdTracker;
import com.umeng.analytics.MobclickAgent;

class AdvertClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    AdvertClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An empty adText becomes one space. A null adText is passed through.
        if ("".equals(owner.adText)) {
            owner.adText = " ";
        }
        new AdTracker().track(owner.getActivityContext(), owner.adView, owner.adText);
        // The key is built from advertPosition. For example, position 3 gives "ADVERT_3_DETAIL".
        MobclickAgent.onEvent(owner.getActivityContext(), "ADVERT_" + owner.advertPosition + "_DETAIL");
    }
}
