/*
 * Bound to one position of the vertical text list, it shares that item's title and url through
 * AppNavigator unless the url is "#".
 */
package com.rensadex.finance.a1005.ui;

import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;

class VerticalTextClickListener implements android.view.View.OnClickListener {
    final Tab_Home2015A.VerticalTextAdapter owner;
    final int position;

    VerticalTextClickListener(Tab_Home2015A.VerticalTextAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The item is looked up at click time, so position must still be in range of the current
        // verticalTextItems; a null url throws here.
        if (owner.owner.verticalTextItems.get(position).getUrl().equals("#")) {
            return;
        }
        AppNavigator.shareTo(owner.owner.getHostActivity(), owner.owner.verticalTextItems.get(position).getTitle(), owner.owner.verticalTextItems.get(position).getUrl());
    }
}
