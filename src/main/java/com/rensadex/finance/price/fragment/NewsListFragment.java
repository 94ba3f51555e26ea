/*
 * Shows up to five news headlines for one price source and opens a tapped headline in
 * NewsDetailViewFA. onCreateView reads the source from its arguments, binds the views and sends
 * one request: with a column id the reply goes through YbNewsCallback, otherwise through
 * NewsCallback. Both callbacks feed handleNews, which fills the shared newsList, tags each item
 * with its column and sets whether the 'more' link shows. NewsAdapter draws rows from newsList and
 * times them against the response timestamp.
 */
package com.rensadex.finance.price.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.network.ApiService;
import com.rensadex.finance.app.tools.AdTracker;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment
        extends Fragment {
    private ListView listView;
    private LayoutInflater inflater;
    private AdTracker adTracker;
    private NewsAdapter adapter;
    /**
     * Comes from the "nc" argument; it is sent with the code request and used by getColumnTitle.
     */
    String newsCategory;  //  A / N
    String exchangeCode;
    String code;
    /**
     * Comes from the "cid" argument; when non-null it chooses the column request, the column tag
     * on items and the column route for 'more'.
     */
    String columnId;
    TextView moreView;

    ApiService newsService;
    /**
     * Holds the loaded news. It is null until the first non-empty response and is shared by the
     * adapter and both click listeners.
     */
    List<NewsResponse.News> newsList;
    /**
     * Holds the timestamp from the last response, which is the base for relative row times;
     * loadNews uses its own local value for the request.
     */
    String timestamp;

    public NewsListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.a1006_hq_news_f, viewGroup, false);

        // getArguments() must be non-null; a missing key leaves its field null.
        this.exchangeCode = getArguments().getString("excode");
        this.code = getArguments().getString("code");
        this.newsCategory = getArguments().getString("nc");
        this.columnId = getArguments().getString("cid");

        inflater = LayoutInflater.from(getActivity());

        adapter = new NewsAdapter();
        adTracker = new AdTracker();

        // The service must exist and the views, including moreView, must be bound before loadNews,
        // because the callbacks touch moreView and the adapter.
        initService();

        initViews(view);

        loadNews();

        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        moreView = (TextView) view.findViewById(R.id.tv_more);
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(new MoreClickListener(this));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    private void initService() {
        newsService = ApiClient.getInstance();
    }

    /**
     * categories must be non-null because equals is called on it; "A" gives the second title, and
     * "N" or any other value gives the first.
     */
    String getColumnTitle(String categories) {
        String columnTitle = "新闻";
        if (categories.equals("N"))
            columnTitle = "新闻";
        else if (categories.equals("A")) {
            columnTitle = "公告";
        }
        return columnTitle;
    }

    private void loadNews() {

        String timestamp = TimeUtils.currentUnixTime(getActivity());

        if (columnId != null) {
            // 1 + columnId is string concatenation, so the signed text joins "1", the column id,
            // "0" and the timestamp; column id "7" with timestamp "99" gives "17099", in the order
            // the arguments are sent.
            String signKey = TimeUtils.signKey(1 + columnId + 0 + timestamp);
            newsService.getHQNews_yb("YOUR_SERVICE_KEY", "1", columnId, "0", timestamp, signKey, new YbNewsCallback(this));
        }
        else {
            String signKey = TimeUtils.signKey(exchangeCode + code + newsCategory + 0 + timestamp);
            newsService.getHQNews("YOUR_SERVICE_KEY", exchangeCode, code, newsCategory, "0", timestamp, signKey, new NewsCallback(this));
        }
    }

    void handleNews(NewsResponse newsResponse) {
        if (newsResponse != null && newsResponse.getList() != null && newsResponse.getList().size() !=
                0) {
            // A later non-empty page is appended to the list; the first one is stored as returned
            // by getList().
            if (newsList != null && newsList.size() > 0) {
                newsList.addAll(newsResponse.getList());
            }
            else {
                newsList = newsResponse.getList();
            }
            timestamp = newsResponse.timestamp;

            // Five is the adapter's row cap, so the link appears once there are at least as many
            // items as can be shown: 4 items keep it hidden and 7 items show it.
            if (newsList.size() < 5) {
                moreView.setVisibility(View.GONE);
            }
            else {
                moreView.setVisibility(View.VISIBLE);
            }
            // The loop covers the whole list, so items from earlier pages are re-tagged and reset
            // to read state 0 on each response.
            for (NewsResponse.News mNews : newsList) {
                if (columnId != null)
                    mNews.setNewsColumn("column_hq_news_yb");
                else
                    mNews.setNewsColumn("column_hq_news");
                mNews.setReadState(0);
            }

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the tapped item is sent, as one-element lists with position "0", so the detail screen
     * gets that item alone; its column tag matches the one set in handleNews.
     */
    public void openNewsDetail(List<NewsResponse.News> list, int position) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> columns = new ArrayList<>();

        ids.add(list.get(position).getNewsID());
        titles.add(list.get(position).getNewsTitle());
        times.add(list.get(position).getNewsTime());
        images.add(list.get(position).getFirstColImage());
        if (columnId != null)
            columns.add("column_hq_news_yb");
        else
            columns.add("column_hq_news");
        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", ids);
        bundle.putStringArrayList("newsData_titles", titles);
        bundle.putStringArrayList("newsData_times", times);
        bundle.putStringArrayList("newsData_images", images);
        bundle.putStringArrayList("newsData_columns", columns);
        bundle.putString("news_position", "0");
        bundle.putString("oid", "1");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private class NewsAdapter
            extends BaseAdapter {
        public NewsAdapter() {
        }

        @Override
        public int getCount() {
            // Shows at most five rows: null gives 0, 3 items give 3 and 8 items give 5.
            if (newsList == null) {
                return 0;
            }else {
                if (newsList.size() < 5) {
                    return newsList.size();
                }else {
                    return 5;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return this.getNews(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Adapter positions are never negative, so a new row view is inflated on every call
            // instead of reusing the passed view.
            if (position >= 0) {
                view = NewsListFragment.this.inflater.inflate(R.layout.m1010_newslistitems, null);
            }
            TextView newsHeadView = (TextView) ViewFinder.findCachedView(view, R.id.newsHead);
            TextView newsTimeView = (TextView) ViewFinder.findCachedView(view, R.id.newsTime);
            ImageView newsImageView = (ImageView) ViewFinder.findCachedView(view, R.id.newsImage);
            newsHeadView.setText(getNews(position).getNewsTitle());
            newsTimeView.setText(TimeUtils.relativeTimeWithBase(timestamp, newsList.get(position).getNewsTime()));
            newsImageView.setVisibility(View.GONE);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public NewsResponse.News getNews(int position) {
            return NewsListFragment.this.newsList.get(position);
        }
    }
}
