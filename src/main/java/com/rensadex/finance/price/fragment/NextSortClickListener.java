package com.rensadex.finance.price.fragment;

import android.view.View;
import android.widget.RadioButton;

class NextSortClickListener implements View.OnClickListener {
	/**
	 * Holds the adapter, not the fragment, despite the name.
	 */
	final PriceListFragment.PriceAdapter fragment;
	
	NextSortClickListener(PriceListFragment.PriceAdapter adapter) {
		this.fragment = adapter;
	}
	
    @Override
    public void onClick(View v) {
        // 切换到下一个排序列
        RadioButton button = (RadioButton) fragment.fragment.popupView.findViewById(fragment.fragment.columnIds[(fragment.fragment.sortType + 1) % 6]);
        button.setChecked(true);
    }
}
