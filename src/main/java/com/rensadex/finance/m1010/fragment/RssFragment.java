/*
 * Fragment that lists magazine feeds in a pull-to-refresh ListView and lets the user subscribe to
 * them. loadRss calls the listMagzine API, and RssListCallback delivers the reply to onRssLoaded.
 * That method stores the rows in rssList, marks which are subscribed and redraws. Subscriptions
 * are kept in shared preferences under "order_rss_id" as a comma-ended list of "oid|pid," keys.
 * Button clicks and resume both go through RssHandler on the main thread: message 931 subscribes
 * an item and message 932 re-reads the stored keys into each row's orderType. prefs is set in
 * onViewCreated, so subscribe and refreshOrderState depend on that having run first.
 */
package com.rensadex.finance.m1010.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.network.RestModel;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.m1010.data.RssList;
import com.rensadex.finance.m1010.ui.RssDetailA;
import com.rensadex.finance.m1010.image.ImageLoader;

import java.util.List;

public class RssFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    /**
     * Receives the loading callbacks; null when the activity does not implement
     * CompletionListener.
     */
    private CompletionListener host;
    private SharedPreferences prefs;

    private ListView listView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Shared with the adapter and the click listeners, which read it directly; null until the
     * first reply arrives.
     */
    List<RssList> rssList;
    RssAdapter adapter;

    /**
     * Created with the fragment, so adapter row clicks can post to it before any load completes.
     */
    final Handler handler = new RssHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed and host stays null; showLoadResult checks for that.
            host = (CompletionListener) activity;
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept, so later calls return the same tree and initViews runs once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences file is opened with MODE_MULTI_PROCESS, so each read goes back to the
        // stored file.
        prefs = getActivity().getSharedPreferences("prefs_rss_order", Context.MODE_MULTI_PROCESS);
        // A view made again (the pager shows the page anew) keeps the rows it has: only a fragment
        // without any loads them.
        if (rssList == null) {
            loadRss();
        }
    }

    private void showLoading() {

        // Starting a load reports onSuccess to the host.
        host.onSuccess();
    }


    /**
     * The tip text is not shown. The method tells the host onFailure and stops the refresh
     * spinner, and does nothing once onDestroy has nulled refreshLayout.
     */
    void showLoadResult(final String tip) {
        if (host != null && refreshLayout != null) {
            host.onFailure();
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadRss() {
        showLoading();

        // The request carries the current Unix time and a signature that TimeUtils.signKey makes
        // from it.
        String stime = TimeUtils.currentUnixTime(getActivity());
        String sign = TimeUtils.signKey(stime);
        ApiClient.getInstance().listMagzine("YOUR_APP_KEY", stime, sign, new RssListCallback(this));
    }

    void onRssLoaded(RestModel.RestList<RssList> data) {
        // A reply that comes after the fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        // Any code other than "0" ends the spinner and keeps the current rows.
        if (!data.code.equals("0")) {
            showLoadResult("");
            return;
        }
        // A page of fewer than 30 rows is taken as the end of the list; 30 or more means more may
        // follow.
        if (data.list.size() < 30) {
            showLoadResult(getResources().getString(R.string.loading_complete));
        } else {
            showLoadResult(getResources().getString(R.string.loading_more));
        }

        // Rows are appended to a non-empty list; after onRefresh has cleared it, the new page
        // replaces it instead.
        if (rssList != null && rssList.size() > 0) {
            rssList.addAll(data.list);
        } else {
            rssList = data.list;
        }

        // Order state is set before the adapter redraws, so new rows show the right button.
        refreshOrderState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored subscriptions each time the fragment resumes.
        handler.sendEmptyMessage(932);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these lets showLoadResult skip a callback that arrives after destruction.
        listView = null;
        refreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    private void initViews(View layout) {
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // The adapter exists before any data, and getCount returns 0 while rssList is null.
        adapter = new RssAdapter();
        listView = (ListView) layout.findViewById(R.id.newslistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RssItemClickListener(this));
    }

    final void openDetail(RssList rss) {
        Intent showContent = new Intent(getActivity(), RssDetailA.class);
        showContent.putExtra("rss_news", rss);
        startActivity(showContent);
    }

    @Override
    public void onRefresh() {
        // Clearing and redrawing first empties the list on screen; onRssLoaded then replaces the
        // emptied list.
        if (rssList != null) {
            rssList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadRss();
    }

    /**
     * Adapter over rssList; row buttons reach the fragment's handler through owner.
     */
    class RssAdapter extends BaseAdapter {
        final RssFragment owner = RssFragment.this;

        private RssAdapter() {
        }

        @Override
        public int getCount() {
            return rssList == null ? 0 : rssList.size();
        }

        @Override
        public Object getItem(int position) {
            return getRssItem(position);
        }

        public RssList getRssItem(int position) {
            return rssList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // With no rows, or a negative position, no view is built and null is returned.
            if (position < 0 || rssList.size() <= 0) {
                return null;
            }

            View view = convertView;

            if (null == view) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.m1010_rsslistitems, null);
            }

            TextView newsHead = (TextView) ViewFinder.findCachedView(view, R.id.newsHead);
            TextView newsRead = (TextView) ViewFinder.findCachedView(view, R.id.newsRead);
            ImageView newsImage = (ImageView) ViewFinder.findCachedView(view, R.id.newsImage);
            TextView orderbtn = (TextView) ViewFinder.findCachedView(view, R.id.btn_order);

            // A new listener on each bind keeps a recycled button tied to this position.
            orderbtn.setOnClickListener(new OrderClickListener(this, position));

            newsHead.setText(getRssItem(position).name);
            newsRead.setText("阅读量：" + rssList.get(position).read);

            // An empty or null logo hides the image instead of loading a placeholder.
            if ((getRssItem(position).logo == null || getRssItem(position).logo.equals(""))) {
                newsImage.setVisibility(View.GONE);

            } else {
                ImageLoader.display(getActivity(), getRssItem(position).logo, newsImage, R.drawable.newslist_img_small_default);
                newsImage.setVisibility(View.VISIBLE);
            }

            setOrderButton(orderbtn, getRssItem(position).orderType);

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Type 1 shows the subscribed label and background; any other value shows the subscribe
         * style.
         */
        private void setOrderButton(TextView view, int type) {
            if (type == 1) {
                view.setText("已订阅");
                view.setBackground(getResources().getDrawable(R.drawable.paper_ordered_bg));
            } else {
                view.setText("订阅");
                view.setBackground(getResources().getDrawable(R.drawable.paper_order_bg));
            }
        }
    }

    /**
     * Requires prefs and loaded rows; without either it returns and stores nothing.
     */
    public void subscribe(RssList list) {
        if (adapter == null || rssList == null) {
            return;
        }
        String polist = prefs.getString("order_rss_id", "");
        String orderId = list.oid + "|" + list.pid;
        // If the key is already stored, the write, the server call and the toast are all skipped.
        // A whole key is looked up between commas, so "3|7" is not found in "13|7,".
        if (!("," + polist).contains("," + orderId + ",")) {
            // New keys go in front: subscribing "3|7" with "5|2," stored yields "3|7,5|2,".
            polist = orderId + "," + polist;

            // commit() writes synchronously, so the 932 refresh sent just below reads the new key.
            prefs.edit().putString("order_rss_id", polist).commit();
            submitOrder(list.pid, "1");
            handler.sendEmptyMessage(932);
            Toast.makeText(getActivity(), "订阅成功！", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitOrder(String pid, String order) {
        String stime = TimeUtils.currentUnixTime(getActivity());
        // The signature covers pid, the order flag and the timestamp, in that order.
        String sign = TimeUtils.signKey(pid + order + stime);

        ApiClient.getInstance().recordOrder("YOUR_APP_KEY", pid, order, stime, sign, new OrderCallback(this));
    }

    /**
     * For example, with "3|7,5|2," stored, a row with oid 5 and pid 2 matches ",5|2," and gets
     * orderType 1; all others get 0.
     */
    public synchronized void refreshOrderState() {
        if (adapter == null || rssList == null || rssList.size() <= 0) {
            return;
        }
        String polist = prefs.getString("order_rss_id", "");
        for (int i = 0; i < rssList.size(); i++) {
            String orderId = rssList.get(i).oid + "|" + rssList.get(i).pid;
            if (("," + polist).contains("," + orderId + ",")) {
                rssList.get(i).orderType = 1;
            } else {
                rssList.get(i).orderType = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
