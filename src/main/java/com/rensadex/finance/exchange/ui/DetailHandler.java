/*
 * Main-thread message handler for ExchangeDetail. Message 1, which parseData sends at its end,
 * copies the parsed ExchangeInfo into the header views and refreshes the member list; other codes
 * are ignored. It reads the activity's package-private fields directly, so initViews must have
 * bound those views before any reply is handled.
 */
package com.rensadex.finance.exchange.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bumptech.glide.Glide;

class DetailHandler extends Handler {
        final ExchangeDetail activity;
        DetailHandler(ExchangeDetail a){
                this.activity = a;
        }

        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                        case 1:
                                // A first reply without the data object leaves nothing to show.
                                if (activity.info == null) {
                                        break;
                                }
                                // Glide loads the banner asynchronously, so the image can appear
                                // after this method has returned.
                                Glide.with(activity.getActivityContext()).load(activity.info.getBanner()).into(activity.bannerImage);

                                activity.titleText.setText(activity.info.getName());
                                activity.websiteButton.setText(activity.info.getWebsite());
                                activity.addressText.setText(activity.info.getAddress());
                                activity.phoneButton.setText(activity.info.getPhone());
                                activity.wechatText.setText(activity.info.getWeixin());
                                activity.productText.setText(activity.info.getProduce());
                                // Flag "1" marks a hot exchange and shows the badge; any other
                                // value uses GONE, so the badge takes no space.
                                if (activity.info.getFlag().equals("1")) {
                                        activity.hotImage.setVisibility(View.VISIBLE);
                                }else {
                                        activity.hotImage.setVisibility(View.GONE);
                                }

                                // parseData refilled the member list in place, so a change notice
                                // is enough for the adapter to redraw the rows.
                                activity.adapter.notifyDataSetChanged();
                                break;
                        default:
                                break;
                }
        }
}
