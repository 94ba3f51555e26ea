/*
 * Maps the five text-size radio buttons to levels 0 (smallest) to 4 (largest) on the owner's
 * textSize, then saves the level and redraws the list.
 */
package com.rensadex.finance.m1010.ui;

import android.widget.RadioGroup;

import com.rensadex.finance.R;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

/**
 * 设置文字大小的控制器.
 */
class PushTextSizeListener implements RadioGroup.OnCheckedChangeListener {
    final NewsDetailViewFA owner;

    PushTextSizeListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the five leaves textSize at its previous value, and that old value is
        // still saved below.
        switch (checkedId) {
            case R.id.textsize_smallest:
                owner.textSize = 0;
                break;
            case R.id.textsize_smaller:
                owner.textSize = 1;
                break;
            case R.id.textsize_normal:
                owner.textSize = 2;
                break;
            case R.id.textsize_larger:
                owner.textSize = 3;
                break;
            case R.id.textsize_largest:
                owner.textSize = 4;
                break;
        }
        // Saving and the adapter refresh happen only once both adapter and contentView exist;
        // before that, only the field in memory changes.
        if (owner.adapter != null && owner.contentView != null) {
            ActivityChecker.saveTextSize(owner, owner.textSize);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
