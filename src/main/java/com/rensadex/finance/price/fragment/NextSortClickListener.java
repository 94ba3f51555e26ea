/*
 * Steps the sort column by checking the radio button at columnIds[(sortType + 1) % 6], so index 5
 * wraps to 0, and the check fires the radio group's change listener.
 */
package com.rensadex.finance.price.fragment;

import android.view.View;
import android.widget.RadioButton;

class NextSortClickListener implements View.OnClickListener {
	final PriceListFragment.PriceAdapter adapter;
	
	NextSortClickListener(PriceListFragment.PriceAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onClick(View v) {
        // 切换到下一个排序列
        RadioButton button = (RadioButton) adapter.fragment.popupView.findViewById(adapter.fragment.columnIds[(adapter.fragment.sortType + 1) % 6]);
        button.setChecked(true);
    }
}
