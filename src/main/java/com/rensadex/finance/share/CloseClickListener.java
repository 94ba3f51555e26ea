/*
 * Closes the helper's share dialog on click; showDialog must already have created that dialog.
 */
package com.rensadex.finance.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareHelper helper;

    CloseClickListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.shareDialog.dismiss();
    }
}
