/*
 * Maps the tapped row position to the entry at that position in the activity's alertItems and
 * passes it to openDetail, so the rows must stay in alertItems order.
 */
package com.rensadex.finance.a1006.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an alert opens its settings.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlertBoxA activity;

    ItemClickListener(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openDetail(activity.alertItems.get(position));
    }
}
