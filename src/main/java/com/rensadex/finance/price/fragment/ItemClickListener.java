/*
 * Routes list taps: a position inside quotes goes to the fragment's dispatchItem, while in the
 * "custom" controller the extra row just past the last quote opens EditCustomDragA with the
 * fragment's flag in a bundle.
 */
package com.rensadex.finance.price.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.a1004.ui.EditCustomDragA;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final PriceListFragment fragment;
	
	ItemClickListener(PriceListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows past the quotes, such as that trailing edit row, skip dispatch.
        if (position < fragment.quotes.size()) {
            fragment.dispatchItem(position);
        }
        // 自选列表末尾的条目用于编辑自选
        if ("custom".equals(fragment.controller) && fragment.quotes != null && position == fragment.quotes.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("flag", fragment.flag);
            AppNavigator.startActivityWithBundle(fragment.getActivity(), bundle, EditCustomDragA.class);
        }
    }
}
