/*
 * Runs MainA's UI-thread work by message code, and ignores any other code. 273 starts an update
 * check. 801 reads the cached ad bitmap and either shows it in adImageView or calls loadAd when
 * none exists. 18 calls update and 35 calls refresh on MainA.adImageOptions for the static drawer
 * layout.
 */
package com.rensadex.finance.app.ui;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.app.tools.AppUtils;
import com.rensadex.finance.app.tools.UpdateChecker;

class MainHandler extends Handler {
    final MainA activity;

    MainHandler(MainA mainA) {
        activity = mainA;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 273:
                new UpdateChecker().checkUpdate(activity, false);
                break;
            case 801:
                // The file name carries the ad version. For example, adKey "A" with adVersion 3
                // reads "Av3.png", so a new version misses the old file and falls through to
                // loadAd.
                activity.adBitmapCache = AppUtils.loadBitmap(activity.adKey + "v" + activity.adVersion + ".png");
                if (activity.adBitmapCache != null) {
                    activity.adImageView.setImageBitmap(activity.adBitmapCache);
                } else {// 如果无缓存，刷新一次----
                    activity.loadAd();
                }
                break;
            case 18:
                MainA.adImageOptions.update(MainA.leftDrawerLayout);
                break;

            case 35:
                MainA.adImageOptions.refresh(MainA.leftDrawerLayout);
                break;
            default:
                break;
        }
    }
}
