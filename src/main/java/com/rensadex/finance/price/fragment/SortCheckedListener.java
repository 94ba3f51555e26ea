/*
 * Applies a sort choice from the popup. The checked radio id maps to an index from 0 to 5 (updown,
 * updown rate, open, last close, high, low), and unknown ids give 0. The button's label is copied
 * onto paramButton and sortType is stored. Message 945 then goes to the fragment's handler and the
 * popup closes.
 */
package com.rensadex.finance.price.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensadex.finance.R;

class SortCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final PriceListFragment fragment;
	
	SortCheckedListener(PriceListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int sort = 0;
        switch(checkedId)
        {
            case R.id.price_updown:
                sort = 0;
            break;    
            case R.id.price_updownrate:
                sort = 1;
            break;
            case R.id.price_open:
                sort = 2;
            break;
            case R.id.price_lastclose:
                sort = 3;
            break;
            case R.id.price_high:
                sort = 4;
                break;
            case R.id.price_low:
                sort = 5;
            break;
            default:
                sort = 0;
            break;
        }
        RadioButton btn = (RadioButton) fragment.popupView.findViewById(checkedId);
        fragment.paramButton.setText(btn.getText().toString());
        
        // Written before the message is sent so the handler sees the new index.
        fragment.sortType = sort;
        
        fragment.handler.sendEmptyMessage(945);
        
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
        }
    }
}
