/*
 * Handles WebView_ZhiBoA's UI-thread messages, and returns on any other code. 111 logs the X5 core
 * state and, when prefs hold videoflag "2", shows a dialog whose buttons are RestartClickListener
 * and ExitClickListener. 222 kills the current process; RestartClickListener schedules it after
 * starting VideoRestartService.
 */
package com.rensadex.finance.app.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

class WebViewHandler extends Handler {
    final WebView_ZhiBoA activity;

    WebViewHandler(WebView_ZhiBoA webViewZhiBoA) {
        activity = webViewZhiBoA;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 111://首次观看直播时，提示重启一下应用
                Log.e("ZXK", "WebView_baseA------- QbSdk.isTbsCoreInited():" + QbSdk.isTbsCoreInited() + ", QbSdk.isX5DisabledSync(WebView_baseA.this):" + QbSdk.isX5DisabledSync(activity));
                // A missing flag reads as "1" and shows no dialog. WebView_ZhiBoA.onCreate commits
                // "2" before sending 111 when the X5 core is disabled.
                if (activity.prefs.getString("videoflag", "1").equals("2")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("首次观看直播需要重启应用").setPositiveButton("确定", new RestartClickListener(this)).setNegativeButton("取消", new ExitClickListener(this));
                    builder.show();
                }
                break;
            case 222:
                Log.e("ZXK", "222");
                Process.killProcess(Process.myPid());
                break;
            default:
                return;
        }
    }
}
