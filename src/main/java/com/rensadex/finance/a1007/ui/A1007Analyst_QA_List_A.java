/*
 * Shows the answers in a ListView that ends in a footer row: onCreate requests page 1, and a tap
 * on the footer requests more. load puts the footer into its loading state, signs the request with
 * the page and the current time, and hands the reply to a refresh or a more callback, each holding
 * this activity. QaAdapter renders whatever qaList holds, and a null list counts as zero rows.
 */
package com.rensadex.finance.a1007.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1007.model.ExpertAllAnswers;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.network.ApiClient;

import java.util.List;

/**
 * 分析师答疑: the analysts' answers, a page at a time from page 1; the footer loads the next page
 * (or, after a failure, retries it).
 */
public class A1007Analyst_QA_List_A extends BaseActivity {
    /**
     * The footer's label and spinner, switched to the loading state by every load.
     */
    TextView loadMoreText;
    ProgressBar loadMoreProgress;
    List<ExpertAllAnswers.Answer> newItems;
    /**
     * Rows shown by QaAdapter; it is null until a page arrives, and is then counted as empty.
     */
    List<ExpertAllAnswers.Answer> qaList;
    /** The page the next request asks for. */
    int page = 1;
    /**
     * The list's adapter, also used by the click listener to tell the footer from the rows.
     */
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_qa_list_a);
        final ListView list = (ListView) findViewById(R.id.qa_list);
        View footer = getLayoutInflater().inflate(R.layout.a0000_list_footer, list, false);
        loadMoreText = (TextView) footer.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) footer.findViewById(R.id.newsmore_pb);
        // The footer is added before setAdapter, which older Android versions require.
        list.addFooterView(footer);
        adapter = new QaAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits right after the last row, so its position equals the row count;
                // with 20 answers the rows are 0 to 19 and the footer is 20. Taps on rows do
                // nothing.
                if (position == adapter.getCount()) {
                    load(false);
                }
            }
        });
        // The first request is a refresh, so it asks for page 1.
        load(true);
    }

    /** Asks for page 1 anew (refresh), or for the next page. */
    void load(boolean refresh) {
        loadMoreText.setText(R.string.loading);
        loadMoreProgress.setVisibility(View.VISIBLE);
        if (refresh) {
            // Only a refresh resets page; the next-page path sends page as it stands, since
            // nothing here advances it.
            page = 1;
        }
        String time = TimeUtils.currentUnixTime(this);
        // The key is signKey of the page followed by the time; page 2 with time "1000" signs
        // "21000".
        ApiClient.getInstance().getExpertAnswers("YOUR_APP_KEY", String.valueOf(page), time,
                TimeUtils.signKey(page + time),
                refresh ? new QaListRefreshCallback(this) : new QaListMoreCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class QaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null-safe count, so the list can render before the first reply.
            return qaList == null ? 0 : qaList.size();
        }

        @Override
        public Object getItem(int position) {
            return qaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated only when view is null.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.a1007_qa_item, parent, false);
            }
            ExpertAllAnswers.Answer answer = qaList.get(position);
            ((TextView) view.findViewById(R.id.qa_question)).setText(answer.question);
            ((TextView) view.findViewById(R.id.qa_answer)).setText(answer.answer);
            ((TextView) view.findViewById(R.id.qa_expert)).setText(answer.expert + "  " + answer.time);
            return view;
        }
    }
}
