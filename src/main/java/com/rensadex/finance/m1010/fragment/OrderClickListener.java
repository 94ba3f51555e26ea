/*
 * Click handler for a row's subscribe button in RssFragment.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Message;
import android.view.View;

class OrderClickListener implements View.OnClickListener {
    final RssFragment.RssAdapter adapter;
    final int position;
    /**
     * The position is fixed when getView binds the row; because getView makes a new listener on
     * each bind, a recycled row always points at its current item.
     */
    OrderClickListener(RssFragment.RssAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Items whose orderType is 1 are already subscribed and the click does nothing. Others go
        // as message 931 to the fragment's RssHandler, which calls subscribe on the main thread.
        if (adapter.getRssItem(position).orderType != 1) {
            Message msg = adapter.owner.handler.obtainMessage();
            msg.what = 931;
            msg.obj = adapter.getRssItem(position);
            adapter.owner.handler.sendMessage(msg);
        }
    }
}
