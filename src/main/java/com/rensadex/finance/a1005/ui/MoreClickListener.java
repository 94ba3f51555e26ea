/*
 * Hands every click on its view to the owning tab's showMore.
 */
package com.rensadex.finance.a1005.ui;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final Tab_Home2015A owner;

    MoreClickListener(Tab_Home2015A tab) {
        owner = tab;
    }

    public void onClick(View view) {
        owner.showMore();
    }
}
