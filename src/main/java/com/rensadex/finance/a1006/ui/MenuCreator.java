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
    final AlertBoxA abA;

    MenuCreator(AlertBoxA abA) {
        this.abA = abA;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem();
        deleteItem.setTitle(abA.getString(R.string.a1006_alert_delete));
        deleteItem.setBackground(abA.getResources().getColor(R.color.red_graph));
        deleteItem.setWidth(DensityUtils.dpToPx(abA, 90));
        menu.addMenuItem(deleteItem);
    }
}
