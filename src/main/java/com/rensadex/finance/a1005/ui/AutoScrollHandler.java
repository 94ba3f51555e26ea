/*
 * Runs two self-repeating timers for the home tab: message 273 steps the banner pager and message
 * 0 steps the vertical text pager, one page each with wrap-around. Each tick posts the next one
 * under the same code for as long as its pager exists.
 */
package com.rensadex.finance.a1005.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AutoScrollHandler extends Handler {
    final Tab_Home2015A owner;

    AutoScrollHandler(Tab_Home2015A tab) {
        // Handler() binds to the creating thread's Looper, so ticks run on that thread.
        super();
        owner = tab;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 273:
            try {
                if ((owner.imagePager != null && owner.newsListView != null && owner.newsListView.getFirstVisiblePosition() == 0))
                {
                    // The banner wraps from its last page to 0. It advances only while the list is
                    // scrolled to its top.
                    owner.imagePager.setCurrentItem((1 + owner.imagePager.getCurrentItem()) % owner.imagePager.getAdapter().getCount());
                }
            } catch (Exception e)
            {
            }
            if (owner.imagePager != null) {
                // The next tick is posted even if the step above failed. With 3 pages and page 0
                // showing, (1+0)%3 = 1 gives 10 s; pages 1 and 2 give 5 s.
                if ((1 + owner.imagePager.getCurrentItem()) % owner.imagePager.getAdapter().getCount() == 1) {
                    sendEmptyMessageDelayed(273, 10000L);
                } else {
                    sendEmptyMessageDelayed(273, 5000L);
                }
            }
            break;
        case 0:
            try {
                if (owner.verticalPager != null) {
                    // With 4 items and item 3 showing, (1+3)%4 = 0 wraps to the first. An empty
                    // list throws ArithmeticException, which the catch swallows.
                    int i = (1 + owner.verticalPager.getCurrentItem()) % owner.verticalTextItems.size();
                    Log.e("HomeTab", "verticalTextItems.size():" + owner.verticalTextItems.size() + ",verticalposition:" + i);
                    owner.verticalPager.setCurrentItem(i);
                }
            } catch (Exception e) {
            }
            if (owner.verticalPager != null) {
                if ((1 + owner.verticalPager.getCurrentItem()) % owner.verticalTextItems.size() == 1) {
                    sendEmptyMessageDelayed(0, 10000L);
                } else {
                    sendEmptyMessageDelayed(0, 5000L);
                }
            }
            break;
        }
    }
}
