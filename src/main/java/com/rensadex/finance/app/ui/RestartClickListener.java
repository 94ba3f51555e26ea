/*
 * Positive button of the restart dialog: it commits videoflag "1" and starts VideoRestartService.
 * It then sends 222 to the activity's handler after 200 ms, and that message kills this process.
 */
package com.rensadex.finance.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensadex.finance.a1005.Service.VideoRestartService;

class RestartClickListener implements DialogInterface.OnClickListener {
    final WebViewHandler handler;

    RestartClickListener(WebViewHandler webViewHandler) {
        this.handler = webViewHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.editor = handler.activity.prefs.edit();
        handler.activity.editor.putString("videoflag", "1");
        // commit writes before it returns, unlike apply, so the flag is stored before the process
        // kill that follows 200 ms later.
        handler.activity.editor.commit();
        Intent intent = new Intent(handler.activity, VideoRestartService.class);
        handler.activity.startService(intent);
        handler.activity.handler.sendEmptyMessageDelayed(222, 200);
    }
}
