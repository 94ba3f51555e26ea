/*
 * Gives the app's AppCompat activities a shared setup that runs from setContentView. A stand-alone
 * activity gets its toolbar as the action bar, with an up arrow and no title, then a tinted status
 * bar unless the static statusBarDisabled is set. An activity hosted by a TabBaseActivity instead
 * pads its ll_root view down by the status bar height, and its Back presses go to the host.
 */
package com.rensadex.finance.app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.f.a.d_2;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.StatusBarHelper;
import com.rensadex.finance.mxxxx.account.ActivityChecker;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one assignment affects every BaseActivity whose setContentView runs afterwards.
     * When true, stand-alone activities skip setStatusBarColor.
     */
    public static boolean statusBarDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // getParent() is non-null only for an activity embedded in a host activity. In that case
        // the tint is left to the host, which TabBaseActivity applies in its own setContentView.
        if (this.getParent() == null) {
            initToolbar();
            if (!statusBarDisabled) {
                setStatusBarColor(R.color.top_notify);
            }
        } else if (this.getParent() instanceof TabBaseActivity) {

            // On API 19 and later the host makes its status bar translucent, so this pushes
            // ll_root down by the bar height. Layouts without an ll_root view get no padding.
            if (Build.VERSION.SDK_INT >= 19) {
                ViewGroup llRoot = (ViewGroup) findViewById(R.id.ll_root);
                if (llRoot != null) {
                    llRoot.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
                }
            }

        }
    }


    /**
     * 只修改这里的颜色
     *
     * @param color 在colors.xml中配置的颜色
     */
    public void setStatusBarColor(@NonNull int color) {
        // On API 19 and later the status bar is made translucent first. The StatusBarHelper tint
        // then runs on every version, with color taken as a colour resource id such as
        // R.color.top_notify.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        StatusBarHelper statusBarUtil = new StatusBarHelper(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setTintResource(color);
    }

    /**
     * 设置顶部沉浸式
     */
    public void setLightStatusBar() {
        // Same translucent step as setStatusBarColor, but it enables tinting for both the status
        // bar and the navigation bar and sets no tint resource.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        StatusBarHelper statusBarUtil = new StatusBarHelper(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setNavigationBarTintEnabled(true);
    }

    /**
     * Android 4.4以上才能设置透明WindowStatusBar
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only FLAG_TRANSLUCENT_STATUS changes: OR sets it and the complement mask clears it,
        // keeping all other window flags. Nothing takes effect until setAttributes writes the
        // params back.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    public Context getActivityContext() {
        return this;
    }

    protected void initToolbar() {
        // A layout without a my_awesome_toolbar view keeps the theme's action bar. With one, that
        // toolbar shows the up arrow, whose clicks arrive as android.R.id.home in subclasses.
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    public void applyDayNightTheme() {
        if (ActivityChecker.isNightMode(this)) {
            d_2.a().a("night");
        } else {
            d_2.a().a("day");
        }
    }

    /**
     * Goes through getActivityContext, so a subclass that overrides it also changes the toast's
     * context.
     */
    public void showToast(String message) {
        Toast.makeText(getActivityContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Inside a tab, Back belongs to the tab host: the tab's own finish() would close it.
        if (getParent() instanceof TabBaseActivity) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
