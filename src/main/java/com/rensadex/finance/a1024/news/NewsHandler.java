/*
 * Turns integer message codes from the countdown timer, NewsFragment and NewsListCallback into
 * fragment updates, running on the handler's Looper. These updates cover the countdown tick,
 * footer text, load failure and the image share dialog.
 */
package com.rensadex.finance.a1024.news;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.R;
import com.rensadex.finance.share.ShareHelper;
import com.rensadex.finance.share.model.ShareDataPayload;

class NewsHandler extends Handler {
    final NewsFragment fragment;

    NewsHandler(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // With TIMEBACK_SECONDS at 20, ticks lower the value from 20 down to 1. The tick that
            // finds 1 resets it to 20 and loads newer items.
            case 898:
                // tick
                if (fragment.countdownSharePrefs.getInt("timeback",0) > 1)
                    fragment.countdownSharePrefs.edit().putInt("timeback", fragment.countdownSharePrefs.getInt("timeback",0) - 1).commit();
                else {
                    // The next tick counts down from the start anew, so a slow or failed load is
                    // not repeated every second.
                    fragment.countdownSharePrefs.edit().putInt("timeback", NewsFragment.TIMEBACK_SECONDS).commit();
                    fragment.loadNews("1", fragment.newestId, fragment.newestTime);

                }
                break;

            // Posted when the network is absent or a request fails; it clears the pull-to-refresh
            // spinner.
            case 899:
                fragment.mSwipeLayout.setRefreshing(false);
                fragment.mLoadMoreBtn.setText(fragment.getResources().getString(R.string.loading_fail2));
                break;
            case 894:
                fragment.mLoadMoreBtn.setText(fragment.getResources().getString(R.string.loading));

                break;
            case 895:
                fragment.mLoadMoreBtn.setText(fragment.getResources().getString(R.string.loading_more));

                break;
            case 888:
                // msg.obj must be a ShareDataPayload; its image path is shared along with the
                // title saved by shareImage.
                ShareDataPayload payload = (ShareDataPayload) msg.obj;

                final ShareHelper shareHelper = new ShareHelper(fragment.getActivity(), ShareHelper.SHARE_TYPE_IMAGE, fragment.shareText);
                shareHelper.setImagePath(payload.getImagePath());
                shareHelper.setDescription(null);
                shareHelper.setImageUrl(null);

                shareHelper.showDialog();
                break;

        }

    }


}
