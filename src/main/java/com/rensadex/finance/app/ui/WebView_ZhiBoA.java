/*
 * Shows a web page or an HTML string in a Tencent X5 WebView, with a title bar, an optional ad
 * button and a trading-record button. onCreate reads the intent extras and checks the X5 core. If
 * the core is disabled, it commits videoflag "2" and sends 111 so WebViewHandler can offer a
 * restart. The page load itself is posted to run after setup. prefs, editor and handler are shared
 * with WebViewHandler and its dialog listeners, which write videoflag through editor.
 */
package com.rensadex.finance.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;

public class WebView_ZhiBoA extends BaseActivity {

    /**
     * Every writer, here and in the dialog listeners, reassigns it from prefs.edit() before use.
     * It is null until the first write.
     */
    SharedPreferences.Editor editor;
    /**
     * The zxklogin_config store, opened in onCreate. WebViewHandler reads videoflag from it, so it
     * has to be open before message 111 is sent.
     */
    SharedPreferences prefs;
    public Context context;

    String webUrl;//网址
    private String webTitle;//网页标题

    String source;

    /**
     * Callers must pass an html extra: the posted load calls equals on it, and an empty value
     * means load webUrl instead.
     */
    String htmlContent;

    String adUrl, adTitle, adKey;//广告网址、标题、key
    /**
     * Holds per-key entries named "key", "url", "title" and "newpage" followed by adKey.
     */
    private SharedPreferences adPrefs;//记录是否需要显示广告
    private Button adButton;//广告小按钮
    WebView webView;

    private TextView titleView;

    public int flag = 1;
    final Context activityContext = this;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        try {
            // Called by reflection. If the X5 WebView has no public onResume, the
            // NoSuchMethodException is only logged and the activity's resume carries on.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // Mirrors onResume: the WebView is paused by reflection, and failures are logged
            // instead of thrown.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * A field initializer, so the handler exists before onCreate sends 111.
     */
    Handler handler = new WebViewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView. BaseActivity's setContentView
        // also sets up the toolbar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0000_webview_zhiboa);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 背景透明

        // MODE_MULTI_PROCESS makes the store re-read changes written by other processes when it is
        // fetched again.
        prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);

        context = this;

        // The block always runs. It pre-initialises the X5 SDK and logs its state before the
        // disabled check below.
        if(true) {
            QbSdk.preInit(this);
            QbSdk.setTBSInstallingStatus(true);
            boolean isDisabled = QbSdk.isX5DisabledSync(this);
            Log.e("ZXK", "WebView_baseA------- " + "QbSdk.isTbsCoreInited():" + QbSdk.isTbsCoreInited() + ", QbSdk.isX5DisabledSync(WebView_baseA.this):" + QbSdk.isX5DisabledSync(WebView_ZhiBoA.this));

        }

        // When the X5 core is disabled, "2" is committed and WebViewHandler offers the restart
        // dialog. This method never sets the flag back to "1".
        if(QbSdk.isX5DisabledSync(this)){
            editor = prefs.edit();
            editor.putString("videoflag", "2");  // 内核加载不成功
            editor.commit();
            handler.sendEmptyMessage(111);
        }

        // getExtras() must be non-null, so this activity has to be started with extras. A missing
        // key gives null.
        webUrl = getIntent().getExtras().getString("web_url");
        webTitle = getIntent().getExtras().getString("web_title");
        source = getIntent().getExtras().getString("come4");
        htmlContent = getIntent().getExtras().getString("html");

        TextView btn_zxk = (TextView) findViewById(R.id.btn_zxk);
        // Only the 交易排名 page shows btn_zxk.
        if("交易排名".equals(webTitle)){
            btn_zxk.setVisibility(View.VISIBLE);
        }
        btn_zxk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("web_url", ApiUrls.getGoldExpertResult());
                intent.putExtra("web_title", "交易记录");
                intent.setClass(WebView_ZhiBoA.this, WebView_baseA.class);
                startActivity(intent);
                // finish() removes this page from the back stack, so Back from the 交易记录 page does
                // not return here.
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        try{
            // Titles longer than 10 characters shrink to 18sp. The catch covers a null title,
            // which setText then shows as empty text.
            if(webTitle.length()>10) titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);//单位为SP
        }catch (Exception e){}

        titleView.setText(webTitle);

        //加载广告位视图
        adButton = (Button)findViewById(R.id.openAD);
        adPrefs = getSharedPreferences("com.fx678.finance.ad", Context.MODE_MULTI_PROCESS);
        // Only two titles map to ad keys. Any other title gets "", which the check below rejects,
        // so the button stays hidden.
        if("金牌分析师".equals(webTitle)) {
            adKey = "ADVERT_GOLD_ANALYST";
        }else if("汇通答疑".equals(webTitle)) {
            adKey = "ADVERT_ANSWER";
        }else {
            adKey = "";
        }
        adButton.setVisibility(View.GONE);
        adTitle = "";
        // The button shows only when the stored "key" + adKey value equals adKey; for example,
        // ADVERT_ANSWER needs keyADVERT_ANSWER = ADVERT_ANSWER. A missing title entry falls back
        // to 广告位.
        if(adKey.equals(adPrefs.getString("key" + adKey, "")) && !"".equals(adKey)) {//如果需要显示广告
            adButton.setVisibility(View.VISIBLE);
            adUrl = adPrefs.getString("url" + adKey, "");
            adTitle = adPrefs.getString("title" + adKey, "广告位");
            adButton.setText(adTitle);
            adButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A newpage value of "1" hands the ad URL to an external app. Any other value
                    // opens it in WebView_baseA under the ad title.
                    if("1".equals(adPrefs.getString("newpage" + adKey, ""))) {//在外部浏览器打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("web_url", adUrl);
                        intent.putExtra("web_title", adTitle);
                        intent.setClass(WebView_ZhiBoA.this, WebView_baseA.class);
                        startActivity(intent);
                    }
                }
            });
        }

        //开始显示
        webView = (WebView) findViewById(R.id.webview);

        webView.isHardwareAccelerated();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持js打开新的窗口

        webView.setWebViewClient(new myWebViewClient());
        webView.setWebChromeClient(new AlertChromeClient());

        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);

        // A wide viewport with overview mode lays pages out at their declared width and opens them
        // zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setDownloadListener(new ExternalDownloadListener());// 调用外部浏览器下载

        // Posted, so loading starts on a later UI-thread pass after onCreate returns. An empty
        // html extra loads web_url, and any other value is rendered directly as UTF-8 HTML, as
        // written (loadData would read '%' and '#' as URL escapes).
        webView.post(new Runnable() {
            @Override
            public void run() {
                if(htmlContent.equals("")) {
                    webView.loadUrl(webUrl);
                }else {
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                }
            }
        });


    }

    //重写onKeyDown,执行后退动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops the WebView history first. Only when there is no earlier page does normal Back
        // handling run, which inside a tab goes to the host.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled by BaseActivity.initToolbar, closes the page without
            // walking the WebView history.
            case android.R.id.home: //   Just pop it off.
                finish();
                break;
            default:
                done = super.onOptionsItemSelected(item);
                break;
        }
        return done;
    }


    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download goes to an outside app through ACTION_VIEW on its URL; the user
            // agent, MIME type and length are ignored. startActivity throws
            // ActivityNotFoundException if no app handles the URI.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Replaces the page's JavaScript alert and confirm with native dialogs. Each handler returns
     * true and must settle its JsResult, otherwise the script stays blocked: Back or a tap outside
     * cancels it.
     */
    final class AlertChromeClient extends WebChromeClient {

        @Override
        //  webView里的javascript打开alert弹窗
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK calls confirm and makes the page's confirm() return true. The Cancel button and
            // any dismissal both call cancel, which returns false.
            new AlertDialog.Builder(view.getContext()).setTitle("提示：").setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }
    }

    /**
     * Empty subclass, so every callback keeps WebViewClient's default behaviour. Setting a client
     * at all keeps link navigation inside this WebView instead of handing it to an outside
     * browser.
     */
    private class myWebViewClient extends WebViewClient {
    }


}
