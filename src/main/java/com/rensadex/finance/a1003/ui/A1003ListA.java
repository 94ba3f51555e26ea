/*
 * Activity whose click handler opens the currency converter or shares a calculator page. It
 * reports resume and pause to MobclickAgent and binds an ad button once its layout is set.
 */
package com.rensadex.finance.a1003.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class A1003ListA extends BaseActivity {
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so handled items, including the register item that does nothing, report the
        // event as consumed.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_register:
                break;
            // The action bar home item closes this activity, as the back button does below.
            case android.R.id.home:
                finish();
                break;
            default:
                // Other items go to the base class, and its answer is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_lista);

        // Binds the ad button with the TOOL key after the layout has been set.
        AppNavigator.bindAdButtonFromActivity(getActivityContext(), "TOOL");
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.layout_a1003_hlhs:
                // 启动货币换算
                AppNavigator.startActivityWithEvent(this,"TOOL_FOREX", CurrencyConverterA.class);
                break;
            case R.id.layout_a1003_cygj:
                // Shares a title from string resources and a fixed web address, tagged
                // TOOL_CONSUME.
                AppNavigator.shareContent(this, "TOOL_CONSUME",getResources().getString(R.string.a1003_list_touzixiaofei), "http://calculator.example/MobileToolCalculator/index.html");
                break;
            // Clicks on any other view are ignored.
            default:
                break;
        }
    }
}
