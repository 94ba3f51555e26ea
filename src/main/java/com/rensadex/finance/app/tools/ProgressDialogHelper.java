/*
 * Shows a given ProgressDialog with a message and hides it again.
 */
package com.rensadex.finance.app.tools;

import android.app.ProgressDialog;

/**
 * Shows and hides a screen's waiting dialog.
 */
public class ProgressDialogHelper {

    public void showProgress(ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        // Not cancelable, so the back key cannot close it; only dismissProgress does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissProgress(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
