/*
 * A TabActivity base whose setContentView always tints its own status bar with R.color.top_notify,
 * making it translucent first on API 19 and later. BaseActivity relies on this host. Activities it
 * finds inside a TabBaseActivity skip their own tint, pad ll_root by the status bar height, and
 * forward Back presses here.
 */
package com.rensadex.finance.app.ui;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.StatusBarHelper;

public class TabBaseActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBarColor(R.color.top_notify);
    }



    /**
     * 只修改这里的颜色
     *
     * @param color 在colors.xml中配置的颜色
     */
    public void setStatusBarColor(@NonNull int color) {
        // Same steps as BaseActivity.setStatusBarColor. The version check keeps the API 19 flag
        // off older systems, while the StatusBarHelper tint runs on all of them.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        StatusBarHelper statusBarUtil = new StatusBarHelper(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setTintResource(color);
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes; the other window flags are preserved.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
}
