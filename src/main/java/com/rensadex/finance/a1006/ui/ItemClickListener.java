package com.rensadex.finance.a1006.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an alert opens its settings.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlertBoxA abA;

    ItemClickListener(AlertBoxA abA) {
        this.abA = abA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        abA.openDetail(abA.alertItems.get(position));
    }
}
