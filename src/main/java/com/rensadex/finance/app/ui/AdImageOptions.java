/*
 * Sets the left drawer's background color from the day or night setting and puts MainA's cached ad
 * bitmap into the drawer's ad_imageview. refresh does both steps, while update only sets the
 * picture.
 */
package com.rensadex.finance.app.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensadex.finance.R;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

/**
 * Shows MainA's cached ad picture in the left drawer, on the drawer background of the day or night
 * setting.
 */
class AdImageOptions {
    final MainA activity;

    AdImageOptions(MainA activity) {
        this.activity = activity;
    }

    /** Shows the cached ad picture, if there is one. */
    void update(RelativeLayout drawer) {
        // With no cached bitmap the view keeps whatever image it had.
        if (activity.adBitmapCache != null) {
            ((ImageView) drawer.findViewById(R.id.ad_imageview)).setImageBitmap(activity.adBitmapCache);
        }
    }

    /** Applies the day or night background, then shows the picture. */
    void refresh(RelativeLayout drawer) {
        drawer.setBackgroundResource(ActivityChecker.isNightMode(activity)
                ? R.color.drawer_bg_night : R.color.drawer_bg);
        update(drawer);
    }
}
