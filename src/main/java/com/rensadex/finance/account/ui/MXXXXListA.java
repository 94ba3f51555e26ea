/*
 * onResume shows the stored username when zxklogin_config holds a non-empty userid, or the login
 * prompt otherwise. onClick routes each row id to its screen. The share row builds a new dialog
 * each time, with one listener per platform button and one for closing, each listener built with
 * this activity.
 */
package com.rensadex.finance.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.ui.AlertBoxA;
import com.rensadex.finance.m1010.ui.ShouCangA;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.exchange.ui.ExchangeA;
import com.rensadex.finance.m2001.ui.M2001KGameA;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

/**
 * Tab "我" of MainA: the account (login, or the user page when signed in), the settings, the
 * screens of other areas (opened by class name) and "share the app".
 */
public class MXXXXListA extends BaseActivity {
    /**
     * One listener for share results, built once with this activity.
     */
    final UMShareListener shareListener = new ShareResultListener(this);
    /** The app's download page, the link that is shared. */
    String followUrl = "http://app.example/download/finance.apk";
    /**
     * The launcher icon, prepared once in onCreate.
     */
    UMImage shareImage;
    /**
     * Replaced by a new dialog on every tap of the share row.
     */
    Dialog shareDialog;
    private SharedPreferences prefs;
    private TextView userNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_lista);
        // MODE_MULTI_PROCESS makes the file be re-read across processes, so a login written
        // elsewhere is seen.
        prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
        userNameView = (TextView) findViewById(R.id.tv_username);
        shareImage = new UMImage(this, R.drawable.ic_launcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume, not onCreate, so that coming back from the login or user page shows
        // the new state.
        userNameView.setText(isLoggedIn() ? prefs.getString("username", "") : getString(R.string.mxxxx_login_register));
    }

    private boolean isLoggedIn() {
        // Logged in means a non-empty stored userid; a missing key counts as logged out.
        return !prefs.getString("userid", "").isEmpty();
    }

    public void onClick(View v) {
        // Ids that are not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.ll_user:
                // The same row opens the user page or the login, depending on the stored userid.
                startActivity(new Intent(this, isLoggedIn() ? MXXXXUserA.class : MXXXXLoginA.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, MXXXXSettingA.class));
                break;
            case R.id.tv_alert:
                startActivity(new Intent(this, AlertBoxA.class));
                break;
            case R.id.tv_favourite:
                startActivity(new Intent(this, ShouCangA.class));
                break;
            case R.id.tv_exchange:
                startActivity(new Intent(this, ExchangeA.class));
                break;
            case R.id.tv_kgame:
                startActivity(new Intent(this, M2001KGameA.class));
                break;
            case R.id.tv_share:
                shareDialog = new Dialog(this);
                // The no-title feature must be requested before setContentView.
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                shareDialog.setContentView(R.layout.m1010_sharedialog);
                shareDialog.findViewById(R.id.btn_wx).setOnClickListener(new WeChatShareClickListener(this));
                shareDialog.findViewById(R.id.btn_pyq).setOnClickListener(new WeChatCircleShareClickListener(this));
                shareDialog.findViewById(R.id.btn_xlwb).setOnClickListener(new SinaShareClickListener(this));
                shareDialog.findViewById(R.id.btn_qq).setOnClickListener(new QqShareClickListener(this));
                shareDialog.findViewById(R.id.btn_qqzone).setOnClickListener(new QzoneShareClickListener(this));
                shareDialog.findViewById(R.id.btn_close).setOnClickListener(new ShareDismissClickListener(this));
                shareDialog.show();
                break;
        }
    }

    /** Screens of other areas, by class name. */
    private void open(String className) {
        // The class name is resolved within this app's package; an unknown name makes
        // startActivity throw ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, className));
    }
}
