/*
 * ListView that measures to the full height of all its rows, so its height covers every row rather
 * than a scrollable window.
 */
package com.rensadex.finance.exchange.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandedListView extends ListView {
        public ExpandedListView(Context context) {
                super(context);
        }

        public ExpandedListView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        public ExpandedListView(Context context, AttributeSet attrs, int defStyleAttr, int
                defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top
                // two bits carry the mode; with AT_MOST the list sizes itself to its content up to
                // that bound, while the width spec passes through unchanged.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
        }
}
