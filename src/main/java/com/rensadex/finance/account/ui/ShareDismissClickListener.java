/*
 * Closes the list screen's shareDialog without starting any share.
 */
package com.rensadex.finance.account.ui;

import android.view.View;

class ShareDismissClickListener implements View.OnClickListener {
    private final MXXXXListA listActivity;

    ShareDismissClickListener(MXXXXListA listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View v) {
        listActivity.shareDialog.dismiss();
    }
}
