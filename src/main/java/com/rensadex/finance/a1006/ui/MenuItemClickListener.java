package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenuListView;

/**
 * The delete item of an alert's swipe menu clears the alert.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final AlertBoxA abA;

    MenuItemClickListener(AlertBoxA abA) {
        this.abA = abA;
    }

    @Override
    public void onMenuItemClick(int position, int index) {
        abA.updateAlert(abA.alertItems.get(position));
    }
}
