package com.rensadex.finance.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a recycled list row once and keeps it in the row's tag.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findCachedView(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return child;
    }
}
