/*
 * ListView that, after the normal measure, sets its height to the sum of every row's natural
 * height plus the dividers between rows, so it shows every row at once.
 */
package com.rensadex.finance.exchange.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WrapContentListView extends ListView {
    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ListAdapter adapter = this.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;

            for (int i = 0; i < adapter.getCount(); i++) {
                // Builds every row from the adapter on each measure without a recycled view, so
                // the cost grows with the number of rows.
                View vi = adapter.getView(i, null, this);
                // Zero specs mean UNSPECIFIED, so each row takes its natural size whatever the
                // list's width.
                vi.measure(0, 0);
                totalHeight += vi.getMeasuredHeight();
            }

            // Dividers go only between rows: 4 rows of 50 px with a 2 px divider give 200 + 2 × 3
            // = 206, and an empty adapter gives 0.
            totalHeight += this.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
            this.setMeasuredDimension(widthMeasureSpec, totalHeight);
        }
    }
}
