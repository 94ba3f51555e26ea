/*
 * Click handler that closes the owner's dialog; it keeps no state beyond the owner reference.
 */
package com.rensadex.finance.m1010.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    DismissClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
