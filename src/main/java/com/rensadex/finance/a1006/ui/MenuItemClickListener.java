/*
 * Any menu item index clears the alert at the swiped position through updateAlert, because the
 * menu has only the delete item.
 */
package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenuListView;

/**
 * The delete item of an alert's swipe menu clears the alert.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final AlertBoxA activity;

    MenuItemClickListener(AlertBoxA activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, int index) {
        activity.updateAlert(activity.alertItems.get(position));
    }
}
