/*
 * Converts dp to pixels and reads screen metrics from the context's resources, so views can be
 * sized by density and by screen width.
 */
package com.rensadex.finance.app.tools;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Screen size helpers.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name; an id of 0 means it is absent, and the
        // height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Full screen width at a 2:1 ratio, for the big picture of a list's first row.
     */
    public static LinearLayout.LayoutParams getImageLayoutParams(Context context) {
        int width = getScreenWidth(context);
        return new LinearLayout.LayoutParams(width, width / 2);
    }
}
