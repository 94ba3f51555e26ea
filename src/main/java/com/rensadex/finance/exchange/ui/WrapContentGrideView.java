/*
 * GridView whose height fits all its rows: the height spec is replaced with the largest AT_MOST
 * size a MeasureSpec can hold, so the grid reports its full content height instead of a scrolling
 * window.
 */
package com.rensadex.finance.exchange.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapContentGrideView extends GridView {
    public WrapContentGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentGrideView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height is unbounded; the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
