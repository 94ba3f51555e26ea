/*
 * Row click handler for the RSS list that opens the detail screen for the tapped item.
 */
package com.rensadex.finance.m1010.fragment;

import android.view.View;
import android.widget.AdapterView;

class RssItemClickListener implements AdapterView.OnItemClickListener {
    final RssFragment fragment;
    RssItemClickListener(RssFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (fragment.rssList != null) {
                // An out-of-range position throws here; the exception is caught and printed, and
                // no screen opens.
                fragment.openDetail(fragment.rssList.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
