/*
 * Shows one news fragment chosen from the launching intent and puts the "name" extra in the title
 * bar. With no "excode", a "cid" extra selects NewsYbFragment; otherwise it shows
 * NewsListFragment, built from "oid" alone. With "excode", it shows NewsFragment with oid forced
 * to "1". Each branch replaces fragment_container in one committed transaction, and onResume and
 * onPause report the screen to MobclickAgent.
 */
package com.rensadex.finance.a1005.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.fragment.NewsFragment;
import com.rensadex.finance.m1010.fragment.NewsListFragment;
import com.rensadex.finance.m1010.fragment.NewsYbFragment;
import com.umeng.analytics.MobclickAgent;

public class RssNewsA extends BaseActivity implements CompletionListener {

    private String name;

    private String oid;//组织ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on every creation, including recreation, so a restored fragment in the container is
        // replaced by a new one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_tab_news);
        TextView title = (TextView) findViewById(R.id.title);
        // Only null versus non-null matters for the branch; the value itself is not read here.
        String excode = getIntent().getStringExtra("excode");
        name = getIntent().getStringExtra("name");
        // A missing "name" extra sets null, which TextView shows as empty text.
        title.setText(name);
        if (excode == null) {
            if(getIntent().getStringExtra("cid") !=null){
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = new NewsYbFragment();
                // Extras are non-null because cid was found; the fragment receives every launch
                // extra plus news_column.
                Bundle args = getIntent().getExtras();
                args.putString("news_column", "column_hq_news_yb");
                fragment.setArguments(args);
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
            }else {
            oid = getIntent().getStringExtra("oid");
            // Only oid and news_column reach NewsListFragment here; oid is null when the extra is
            // missing.
            Bundle args = new Bundle();
            args.putString("oid", oid);
            args.putString("news_column", "0");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new NewsListFragment();
            fragment.setArguments(args);
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new NewsFragment();
            // Extras are non-null because excode was found; any oid the launcher sent is
            // overwritten below.
            Bundle args = getIntent().getExtras();
            args.putString("news_column", "column_hq_news");
            // Quote news are the house's news.
            args.putString("oid", "1");
            fragment.setArguments(args);
            ft.replace(R.id.fragment_container, fragment);
            ft.commit();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * 退出按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item closes the activity; every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
