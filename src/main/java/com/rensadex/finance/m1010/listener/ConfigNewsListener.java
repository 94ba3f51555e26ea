/*
 * Three independent callbacks with no return values; whoever calls them decides their order.
 */
package com.rensadex.finance.m1010.listener;

/**
 * Implemented by the host of a tabbed pager: the current page's title and channel, and the
 * drawer's state.
 */
public interface ConfigNewsListener {
    void onTitleChanged(String title);

    void onChannelChanged(String channel);

    void onDrawerStateChanged(boolean open);
}
