/*
 * Passes an ad click to AppNavigator.shareTo, with the ad text as the title and the view's tag as
 * the address; the tag must be a String, or the cast throws.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.view.View;

/**
 * Ad click tracking.
 */
public class AdTracker {

    /**
     * A click on an ad view: opens the ad's page (the view's tag) in the in-app web page under the
     * ad's text.
     */
    public void track(Context context, View adView, String adText) {
        AppNavigator.shareTo(context, adText, (String) adView.getTag());
    }
}
