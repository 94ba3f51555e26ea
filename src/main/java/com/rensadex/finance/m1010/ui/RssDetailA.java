/*
 * Shows one feed. onCreate reads the RssList from the "rss_news" extra and writes its name to the
 * title. It then puts a NewsListFragment in the container, with the feed's oid, its pid and column
 * "0" as arguments. The completion callbacks do nothing, and Home finishes the screen.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.data.RssList;
import com.rensadex.finance.m1010.fragment.NewsListFragment;
import com.rensadex.finance.modules.callbacks.CompletionListener;

/**
 * A feed of the feed list (extra "rss_news", its RssList): the articles of the feed's
 * organisation, under the feed's name; an article opens in the news detail with the feed's oid
 * and pid.
 */
public class RssDetailA extends BaseActivity implements CompletionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_tab_news);
        // A missing extra leaves rss null, and the next line throws NullPointerException.
        RssList rss = (RssList) getIntent().getSerializableExtra("rss_news");
        ((TextView) findViewById(R.id.title)).setText(rss.name);
        Bundle args = new Bundle();
        args.putString("oid", rss.oid);
        args.putString("pid", rss.pid);
        // The column goes in as the string "0", like the other arguments, which the fragment reads
        // from its arguments.
        args.putString("news_column", "0");
        Fragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Both completion callbacks leave this screen unchanged: the list shows its own progress.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish rather than up-navigation, so whichever screen opened the feed shows again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
