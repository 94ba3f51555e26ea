/*
 * Swaps the dialog's labels and amounts, then flips swapped so later edits convert in the other
 * direction.
 */
package com.rensadex.finance.a1003.dialog;

import android.view.View;

class SwapClickListener implements View.OnClickListener {

    final ExchangeDialog dialog;

    SwapClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.swapCurrencies();
        dialog.swapped = !dialog.swapped;
    }
}
