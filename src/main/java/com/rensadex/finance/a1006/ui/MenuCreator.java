/*
 * Builds the single delete item of each swipe menu, taking its string, colour and density from the
 * activity. MenuItemClickListener ignores the item index, which holds only because this is the
 * menu's one item.
 */
package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.R;
import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenu;
import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenuItem;
import com.rensadex.finance.app.tools.DensityUtils;

/**
 * An alert row's swipe menu: one delete item.
 */
class MenuCreator implements SwipeMenuCreator {
    final AlertBoxA activity;

    MenuCreator(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem();
        deleteItem.setTitle(activity.getString(R.string.a1006_alert_delete));
        deleteItem.setBackground(activity.getResources().getColor(R.color.red_graph));
        // 90 dp converted to pixels for the screen's density.
        deleteItem.setWidth(DensityUtils.dpToPx(activity, 90));
        menu.addMenuItem(deleteItem);
    }
}
