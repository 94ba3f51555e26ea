/*
 * Runs on the main thread for PushNewsFA2: on MSG_OPEN it opens the news detail for the id carried
 * in msg.obj, and every other code is dropped.
 */
package com.rensadex.finance.activitys;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.app.tools.TimeUtils;

class PushMessageHandler extends Handler {

    final PushNewsFA2 activity;

    PushMessageHandler(PushNewsFA2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Other message codes are ignored.
            case PushNewsFA2.MSG_OPEN:
                // A null or empty publish time is replaced on the activity itself with the current
                // time, so the later call gets a filled value.
                if (activity.publishTime == null || activity.publishTime.equals(""))
                    activity.publishTime = TimeUtils.currentUnixTime(activity.getActivityContext());
                activity.openNewsDetail((String) msg.obj, activity.newsTitle, activity.publishTime, "");
                break;
            default:
                break;
        }
    }
}
