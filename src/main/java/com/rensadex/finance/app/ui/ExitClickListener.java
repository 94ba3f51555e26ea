/*
 * Negative button of the restart dialog: it commits videoflag "2" and finishes WebView_ZhiBoA
 * without a restart. The flag stays "2", so WebViewHandler's 111 check will offer the dialog
 * again.
 */
package com.rensadex.finance.app.ui;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final WebViewHandler handler;

    ExitClickListener(WebViewHandler webViewHandler) {
        this.handler = webViewHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.editor = handler.activity.prefs.edit();
        handler.activity.editor.putString("videoflag", "2");
        handler.activity.editor.commit();
        handler.activity.finish();
    }
}
