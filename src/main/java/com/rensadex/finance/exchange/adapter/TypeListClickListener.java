/*
 * Forwards a tap in a nested ListView row to the adapter's OnSubItemClickListener as (outer row,
 * tapped item index); it does nothing while no listener is set.
 */
package com.rensadex.finance.exchange.adapter;

import android.view.View;
import android.widget.AdapterView;

class TypeListClickListener implements AdapterView.OnItemClickListener {
    final ExchangeTypeAdapter adapter;
    final int position;
    TypeListClickListener(ExchangeTypeAdapter typeAdapter, int position) {
        this.adapter = typeAdapter;
        this.position = position;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
        // The listener is read at tap time, so one set after the views were built still receives
        // taps.
        if (adapter.listener != null) {
            adapter.listener.onSubItemClick(position,itemPosition);
        }
    }
}
