/*
 * Shows the fragment's popupWindow as a drop-down under paramButton, offset 10 pixels to the
 * right.
 */
package com.rensadex.finance.price.fragment;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
	final PriceListFragment fragment;
	
	DropDownClickListener(PriceListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onClick(View v) {
        fragment.popupWindow.showAsDropDown(fragment.paramButton, 10, 0);
    }
}
