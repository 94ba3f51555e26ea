/*
 * ChannelAdapter for the DragGrid. dragging, on by default, lets DragGrid start a drag. exchange
 * moves a channel within the shared list and keeps its new cell blank, and clearDrag shows every
 * cell again.
 */
package com.rensadex.finance.m1010.view;

import android.content.Context;

import com.rensadex.finance.m1010.data.NewsConfig;

import java.util.List;

/**
 * The shown channels in the DragGrid: while dragging is on, a long press picks a channel up and
 * the finger moves it to another place.
 */
public class DragAdapter extends ChannelAdapter {
    boolean dragging = true;

    public DragAdapter(Context context, List<NewsConfig> items) {
        super(context, items);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Shows again the cell of the channel that was dragged or moved in. */
    public void clearDrag() {
        reset();
    }

    /** Moves the channel at from to to, where its cell stays blank under the finger. */
    void exchange(int from, int to) {
        // Removing and then inserting shifts the channels in between: moving 0 to 2 in [A, B, C]
        // gives [B, C, A].
        items.add(to, items.remove(from));
        hideItem(to);
    }
}
