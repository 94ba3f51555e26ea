/*
 * Gives support fragments helpers that act on the host activity's window, reached only through
 * getHostActivity. getContext is redirected to that host. setScreenBrightness writes both the
 * system brightness setting and the window brightness. setStatusBarColor makes the host's status
 * bar translucent on API 19 and later before tinting it. The helpers therefore need the fragment
 * to be attached to an AppCompatActivity: a host of another type fails the cast, and a null host
 * throws on use.
 */
package com.rensadex.finance.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.rensadex.finance.app.tools.StatusBarHelper;

public class BaseFragment extends Fragment {

    @Override
    public Context getContext() {
        // Returns the host cast to AppCompatActivity instead of Fragment's own context. It is null
        // before attach and after detach.
        return getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public AppCompatActivity getHostActivity() {
        return (AppCompatActivity) getActivity();
    }

    /**
     * 屏幕设置亮度
     */
    public void setScreenBrightness(int value) {
        // Value is on the 0–255 system scale. Writing the system setting requires write-settings
        // permission; where it is refused, the window brightness is still applied.
        try {
            Settings.System.putInt(getHostActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // 设置window亮度
        WindowManager.LayoutParams params = getHostActivity().getWindow()
                .getAttributes();
        // Maps the int onto the window's 0.0–1.0 scale, so 128 gives 128/255 ≈ 0.502. The float
        // cast matters: int division would give 0 for every value below 255.
        params.screenBrightness = (float) value / 255;
        getHostActivity().getWindow().setAttributes(params);
    }

    /**
     * 只修改这里的颜色
     *
     * @param color 在colors.xml中配置的颜色
     */
    public void setStatusBarColor(@NonNull int color) {
        // Same steps as BaseActivity.setStatusBarColor, but applied to the host activity's window
        // and passed the host as the StatusBarHelper's activity.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        StatusBarHelper statusBarUtil = new StatusBarHelper(getHostActivity());
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setTintResource(color);
    }



    /**
     * Android 4.4以上才能设置透明WindowStatusBar
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window window = getHostActivity().getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is changed; the host window's other flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
}
