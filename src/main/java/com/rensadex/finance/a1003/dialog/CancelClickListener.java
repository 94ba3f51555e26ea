/*
 * Closes the owning exchange dialog on a cancel click, sending no broadcast.
 */
package com.rensadex.finance.a1003.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;

    CancelClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
