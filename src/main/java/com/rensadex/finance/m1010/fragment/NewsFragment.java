/*
 * Shows a swipe-to-refresh list of news for one column, or quote news for one instrument when the
 * arguments carry an exchange code, and opens a detail screen for a tapped item. onViewCreated
 * reads the arguments, builds the list and its footer, then starts loadNews or loadHqNews. The
 * list callbacks hand each NewsResponse to handleNewsResponse, which replaces or extends newsList,
 * tags every item and restores read marks. Read ids live in one SharedPreferences string that
 * markRead extends and refreshReadState scans; NewsHandler2 routes messages to both. On the main
 * column a price request runs alongside, and NewsAdapter draws those prices into a header row
 * above the first item.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.m1010.api.PriceService;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.m1010.data.NewsResponse.News;
import com.rensadex.finance.m1010.data.Price;
import com.rensadex.finance.m1010.image.ImageLoader;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set only from the "excode" argument. When it is non-null the fragment shows quote news for
     * code and ncCode, and onRefresh reloads through loadHqNews instead of loadNews.
     */
    String exCode;
    String code;
    String ncCode;
    private SwipeRefreshLayout swipeRefresh;

    private ListView listView;
    NewsAdapter adapter;
    /**
     * Backing list for the adapter. It is null until the first response or kept-news load; page 0
     * and refresh clear it, and later pages are appended by handleNewsResponse.
     */
    List<News> newsList;

    private TextView moreText;
    private ProgressBar progressBar;
    private View footerView;

    /**
     * Column key from the arguments. "NEWS_SHOU_CANG" selects the locally kept list with no
     * footer, and "NEWS_YAO_WEN" adds the price header row.
     */
    String newsColumn = null;

    private NewsStore newsStore;
    private PriceService newsApi;

    /**
     * Base time for the relative time shown in each row: the server's timestamp from the last
     * response, or the device clock for kept news.
     */
    String timestamp;

    View rootView;

    /**
     * The host activity when it implements CompletionListener. onSuccess is called as a load
     * starts, and onFailure when progress stops showing.
     */
    private CompletionListener listener;

    /**
     * Three exchange|code pairs sent with the "custom" price request. The codes USD, XAU and CONC
     * are the ones bindPriceViews maps to header slots 0, 1 and 2.
     */
    private String priceQuery = "WH|USD,WGJS|XAU,NYMEX|CONC";
    private List<Price> priceList;

    private int downColor;
    private int upColor;
    private int readColor;

    /**
     * Indexed by a price's decimal count, so only 0 to 4 places are covered; index 2 also formats
     * the change rate.
     */
    private DecimalFormat[] formats = {
            DecimalFormats.NO_DECIMAL, DecimalFormats.ONE_DECIMAL, DecimalFormats.TWO_DECIMALS, DecimalFormats.THREE_DECIMALS,
            DecimalFormats.FOUR_DECIMALS
    };

    private SharedPreferences readPrefs;

    /**
     * Source id from the arguments. "101" routes to the OTC request, and "1" or "201" make items
     * carry the column key instead of the oid.
     */
    public String oid = "";

    /**
     * Message 931 with a news id in obj marks it read; 932 reapplies read marks and is sent from
     * onResume.
     */
    final Handler handler = new NewsHandler2(this);

    // 记录已读新闻
    // read_news_id is ",id1,id2,...": a whole id is looked up between commas, so "1" is not found
    // in ",12".
    public void markRead(String nid) {
        // Without an adapter or list, onViewCreated has not run far enough to set readPrefs.
        if (null == adapter || null == newsList)
            return;

        // Example: with ",12,7" stored, marking "7" finds ",7," and writes nothing; marking "1"
        // finds no ",1," and stores ",12,7,1".
        String readNews = readPrefs.getString("read_news_id", "");
        if (!(readNews + ",").contains("," + nid + ",")) {
            readNews += "," + nid;
            // commit writes synchronously, so a refreshReadState run right after reads the new id.
            readPrefs.edit().putString("read_news_id", readNews).commit();
        }
    }

    // 根据已读记录更新列表
    public synchronized void refreshReadState() {
        if (null == adapter || null == newsList)
            return;

        // Only sets matching items to 1 and never resets others; handleNewsResponse resets every
        // item to 0 before calling this.
        if (newsList.size() > 0) {
            String readNews = readPrefs.getString("read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                if ((readNews + ",").contains("," + newsList.get(i).getNewsID() + ",")) {
                    newsList.get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that is not a CompletionListener throws here; the exception is swallowed and
            // listener stays null.
            this.listener = (CompletionListener) activity;

        } catch (Exception ex) {}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Colors and preferences are read before initListView so the adapter can use them once
        // rows are drawn.
        readColor = getResources().getColor(R.color.text_color_readed);
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);

        // The arguments must carry "news_column"; initListView and the load branch below compare
        // it without a null check.
        newsColumn = getArguments().getString("news_column");
        oid = getArguments().getString("oid");
        newsStore = new NewsStore(getActivity(), oid);

        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        initListView(view);

        // 财经资讯
        exCode = getArguments().getString("excode");
        if (exCode != null) {
            code = getArguments().getString("code");
            ncCode = getArguments().getString("nc");
            // Quote news always start at page "0".
            loadHqNews(exCode, code, ncCode, "0");

            // 资讯
        } else {
            // 判断新闻类别，当前只有要闻/OTC
            boolean yaoWenOton9 = (newsColumn.equals("NEWS_YAO_WEN") || newsColumn.equals("OTCB_N_9"));
            // These two columns, and the page already shown (the pager's first page), load right
            // away. Other columns load once the page becomes visible, through setUserVisibleHint.
            if (yaoWenOton9 || getUserVisibleHint()) {
                loadNews(oid, newsColumn, "0");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is set only after onCreateView; before that, onViewCreated decides whether to
        // load. Loading only when the list is empty keeps a revisited page from fetching again.
        if (isVisibleToUser && null != rootView) {
            if (null == newsList || newsList.size() == 0)
                loadNews(oid, newsColumn, "0");
        }
    }

    private boolean isSpecialOid() {
        return (oid.equals("1") || oid.equals("201"));
    }

    private void initApi() {
        // Rebuilt on every main-column load. FULL makes Retrofit log each request and response
        // with headers and body.
        newsApi = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(ApiUrls.getBaseUrl(""))
                .build().create(PriceService.class);
    }

    private boolean isYaoWenColumn() {
        return "NEWS_YAO_WEN".equals(newsColumn);
    }

    /**
     * Called at the start of every network load; hides the footer text and shows its spinner.
     */
    private void showLoading() {
        listener.onSuccess();
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void showLoadMoreText(String text) {
        // Returns early once onDestroy has cleared swipeRefresh, so a callback that arrives after
        // teardown touches no views.
        if ((null == listener) || (null == swipeRefresh))
            return;

        listener.onFailure();
        swipeRefresh.setRefreshing(false);
        moreText.setText(text);
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    // 资讯
    final void loadNews(String oid, String newsColumn, String pageIndex) {
        showLoading();

        // Kept news come from the local store, not from the server.
        if ("NEWS_SHOU_CANG".equals(newsColumn)) {
            loadFavorites();

        } else {
            String time = TimeUtils.currentUnixTime(getActivity());

            // signKey gets oid, column, page index and time joined in that order, the same values
            // sent beside it in the request.
            String sign = TimeUtils.signKey(oid + newsColumn + pageIndex + time);
            Log.e("ZXK", "oid:" + oid + ",column:" + newsColumn + ",id:" + pageIndex + ",time:" + time);

            // Source "101" uses the OTC endpoint with OtcNewsCallback; every other source uses
            // getNews with NewsListCallback.
            if (oid.equals("101")) {
                ApiClient.getInstance().getOTCNews("YOUR_CLIENT_KEY", oid, newsColumn, pageIndex, time, sign,
                        new OtcNewsCallback(this, pageIndex));

            } else {
                ApiClient.getInstance().getNews("YOUR_CLIENT_KEY", oid, newsColumn, pageIndex, time, sign,
                        new NewsListCallback(this, pageIndex));

                // On the main column prices are fetched alongside the news. initApi must run first
                // because loadPrices calls newsApi.
                if (isYaoWenColumn()) {
                    initApi();

                    loadPrices("custom", priceQuery, TimeUtils.currentUnixTime(getActivity()));
                }
            }
        }
    }

    // 财经资讯
    final void loadHqNews(String EX_CODE, String COM_CODE, String NC_CODE, String pageIndex) {
        MyApplication.tracker.track("doHQNewsTask");
        showLoading();

        String time = TimeUtils.currentUnixTime(getActivity());

        // Exchange, company and nc codes, page index and time are joined in that order for the
        // sign.
        String sign = TimeUtils.signKey(EX_CODE + COM_CODE + NC_CODE + pageIndex + time);

        ApiClient.getInstance().getHQNews("YOUR_CLIENT_KEY", EX_CODE, COM_CODE, NC_CODE, pageIndex, time, sign, new NewsCallback(this));
    }

    void handleNewsResponse(NewsResponse data) {
        // Any code other than "0" only stops the progress indicators and leaves the current list
        // as it is.
        if (data.code.equals("0")) {
            // A page with fewer than 30 items is taken as the last one: 12 items shows "all
            // loaded", exactly 30 offers "load more".
            if (data.getList().size() < 30) {
                showLoadMoreText("已全部加载完！");
            } else {
                showLoadMoreText("加载更多...");
            }

            // A null or empty list is replaced by the response's own list object; otherwise the
            // new page is appended.
            if (newsList != null && newsList.size() > 0) {
                newsList.addAll(data.getList());

            } else {
                newsList = data.getList();
            }

            timestamp = data.timestamp;

            // Every item in the whole list, earlier pages included, is re-tagged and reset to
            // unread; refreshReadState then restores read marks from prefs.
            for (News item : newsList) {
                // With oid "1" or "201" items carry the column key, otherwise the oid.
                // openNewsDetail compares this value against column types.
                item.setNewsColumn(isSpecialOid() ? newsColumn : oid);

                // 默认未读
                item.setReadState(0);
            }

            refreshReadState();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            footerView.setVisibility(View.VISIBLE);

        } else {
            // 取消SwipeRefresh，刷新
            showLoadMoreText("");
        }
    }

    private void loadPrices(String exCode, String code, String time) {
        // The sign is built from "custom", the normalized time, the token and the key, while the
        // request itself carries the time as given.
        newsApi.priceResponse(exCode, code, time, ApiUrls.getUdpToken(""), TimeUtils.signKey("custom"
                + TimeUtils.normalize(time) + ApiUrls.getUdpToken("") + ApiUrls.getUdpKey("")), new PriceCallback(this));
    }

    /**
     * Replaces priceList and rewrites each item's strings in place. The change rate is computed
     * from the raw upDown and last before last is reformatted.
     */
    synchronized void formatPrices(ArrayList<Price> datas) {
        priceList = datas;
        for (Price item : priceList) {
            // The decimal count indexes formats, so it must be between 0 and 4.
            int decimal = item.getDecimal();

            item.setUpDown(String.valueOf(formats[decimal].format(Double
                    .parseDouble(item.getUpDown()))));
            // Example: upDown "2.4" and last "1200" give 2.4 / 1200 * 100 = 0.2, which is then
            // formatted with two places.
            item.setUpDownRate(String.valueOf(formats[2].format(Double
                    .parseDouble(item.getUpDown())
                    / Double.parseDouble(item.getLast()) * 100)));
            item.setLast(String.valueOf(formats[decimal].format(Double
                    .parseDouble(item.getLast()))));

            // The exchange label shown in the header is chosen by code: USD, XAU or CONC.
            if ("USD".equals(item.getCode()))
                item.setExName("外汇");

            else if ("XAU".equals(item.getCode()))
                item.setExName("黄金");

            else if ("CONC".equals(item.getCode()))
                item.setExName("NYMEX");
        }
    }

    private void loadFavorites() {
        // Kept news replace the list directly and need no server timestamp.
        newsList = newsStore.getKeptNews();
        // No server reply here: the kept times are told against the clock.
        timestamp = TimeUtils.currentUnixTime(getActivity());

        // Both progress indicators stop here, since no network callback follows.
        listener.onFailure();
        swipeRefresh.setRefreshing(false);

        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Kept news are reread from the store on every resume, then message 932 reapplies read
        // marks. Any exception in this block, such as a null newsColumn, is swallowed so resume
        // continues.
        try {
            // 收藏资讯列表
            if (newsColumn.equals("NEWS_SHOU_CANG")) {
                loadFavorites();
            }

            handler.sendEmptyMessage(932);
        } catch (Exception ex) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing swipeRefresh makes showLoadMoreText return early for late network callbacks.
        moreText = null;
        progressBar = null;
        listView = null;
        swipeRefresh = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initListView(View v) {
        // The adapter exists before any data; getCount returns 0 while newsList is null.
        adapter = new NewsAdapter();

        listView = (ListView) v.findViewById(R.id.newslistview);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(
                R.layout.a0000_list_footer, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        moreText.setVisibility(View.GONE);

        // Kept news load in one go from the store, so that list gets no footer with load-more
        // text.
        if (!newsColumn.equals("NEWS_SHOU_CANG"))
            listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    /**
     * Only the tapped item is passed, as single-element lists, so news_position is always "0". The
     * oid is the tapped item's; quote news carry none and take the list's.
     */
    public void openNewsDetail(List<News> data, int position) {
        ArrayList<String> newsData_ids = new ArrayList<String>();
        ArrayList<String> newsData_titles = new ArrayList<String>();
        ArrayList<String> newsData_times = new ArrayList<String>();
        ArrayList<String> newsData_images = new ArrayList<String>();
        ArrayList<String> newsData_columns = new ArrayList<String>();

        newsData_ids.add(data.get(position).getNewsID());
        newsData_titles.add(data.get(position).getNewsTitle());
        newsData_times.add(data.get(position).getNewsTime());
        newsData_images.add(data.get(position).getFirstColImage());
        newsData_columns.add(data.get(position).getNewsColumn());

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle(); // 传递参数
        bundle.putStringArrayList("newsData_ids", newsData_ids);
        bundle.putStringArrayList("newsData_titles", newsData_titles);
        bundle.putStringArrayList("newsData_times", newsData_times);
        bundle.putStringArrayList("newsData_images", newsData_images);
        bundle.putStringArrayList("newsData_columns", newsData_columns);
        String itemOid = data.get(position).getOid();
        bundle.putString("oid", TextUtils.isEmpty(itemOid) ? oid : itemOid);

        // Only these three column types pass the current column as news_keeped_columns; for any
        // other type the extra is left out.
        String columnType = data.get(position).getNewsColumn();
        if ("NEWS_SHIYOU".equals(columnType))
            bundle.putString("news_keeped_columns", newsColumn);

        else if ("column_hq_news".equals(columnType))
            bundle.putString("news_keeped_columns", newsColumn);

        else if ("column_hq_news_yb".equals(columnType))
            bundle.putString("news_keeped_columns", newsColumn);

        bundle.putString("news_position", "0");

        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Clearing first empties the visible list at once; the page-0 callbacks clear it again
        // before adding results.
        if (null != newsList) {
            newsList.clear();
            if (null != adapter)
                adapter.notifyDataSetChanged();
        }
        if (exCode != null) {
            loadHqNews(exCode, code, ncCode, "0");
        } else {
            loadNews(oid, newsColumn, "0");
        }
    }

    /**
     * Reads the outer fragment's newsList, timestamp and colors directly. On the main column,
     * position 0 is drawn as a large header that also carries the prices.
     */
    class NewsAdapter extends BaseAdapter {
        final NewsFragment fragment = NewsFragment.this;
        /**
         * TYPE_HEADER and TYPE_HEADER_ALT share the value 1, so the checks in getView and
         * setTitleColor both match the header row.
         */
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_HEADER_ALT = 1;
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_FOOTER = 2;

        private NewsAdapter() {}

        @Override
        public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return getNewsAt(position);
        }

        public News getNewsAt(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the list is refreshed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the main column has a header type, and only at position 0.
            if (isYaoWenColumn()) {
                if (position == 0) // 从0开始
                    return TYPE_HEADER;
            } else {
                return TYPE_NORMAL;
            }
            return TYPE_NORMAL;
        }

        @Override
        public int getViewTypeCount() {
            // The count covers the values getItemViewType returns: 0 and 1 on the main column, 0
            // elsewhere.
            if (isYaoWenColumn()) {
                return 2;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (position >= 0 && newsList.size() > 0) {
                int TYPE = getItemViewType(position);
                view = convertView;
                // Normal rows reuse a recycled view; the header row below is always inflated anew
                // from its own layout, replacing it.
                if (view == null) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.m1010_newslistitems, null);
                }
                if (TYPE_HEADER_ALT == TYPE) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.m1010_newslistitem_header, null);

                    bindPriceViews(view);

                    // 修改新闻图片尺寸
                    ImageView newsImage = (ImageView) ViewFinder.findCachedView(view, R.id.newsImage);
                    newsImage.setLayoutParams(DensityUtils.getImageLayoutParams(getActivity()));

                    // Removes "sl_" from the first item's stored image URL, so the header loads
                    // that URL; later redraws find nothing more to remove.
                    getNewsAt(0).setFirstColImage(getNewsAt(0).getFirstColImage().replace("sl_", ""));
                }

                TextView newsHead = (TextView) ViewFinder.findCachedView(view, R.id.newsHead);
                TextView newsTime = (TextView) ViewFinder.findCachedView(view, R.id.newsTime);
                ImageView imageView = (ImageView) ViewFinder.findCachedView(view, R.id.newsImage);

                newsHead.setText(getNewsAt(position).getNewsTitle());

                // 设置标题颜色
                setTitleColor(newsHead, getNewsAt(position).getReadState(), TYPE);

                // Publish time is shown relative to timestamp, the server time of the last
                // response or the clock for kept news.
                newsTime.setText(TimeUtils.relativeTimeWithBase(timestamp, newsList.get(
                        position).getNewsTime()));
                if (TYPE_HEADER_ALT == TYPE) {
                    ImageLoader.display(getActivity(), getNewsAt(position)
                                    .getFirstColImage(), imageView,
                            R.drawable.newslist_img_big_default);

                    // 设置图片
                    imageView.setVisibility(View.VISIBLE);

                } else {
                    // Normal rows hide the image when the item has no URL, while the header always
                    // shows its image with the big placeholder.
                    if (getNewsAt(position).getFirstColImage() != null
                            && !getNewsAt(position).getFirstColImage().equals("")) {
                        ImageLoader.display(getActivity(), getNewsAt(position)
                                        .getFirstColImage(), imageView,
                                R.drawable.newslist_img_small_default);

                        imageView.setVisibility(View.VISIBLE);

                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }

            return view;
        }

        // 设置标题颜色
        private void setTitleColor(TextView tv, int state, int type) {
            // Read items get readColor except on the kept-news column. The header title always
            // ends with the activity_bg color, overriding both branches.
            if (state == 1) {
                if (!newsColumn.equals("NEWS_SHOU_CANG")) {
                    tv.setTextColor(readColor);
                } else {
                    tv.setTextColor(getResources().getColor(
                            R.color.item_title_color));
                }
            } else {
                tv.setTextColor(getResources().getColor(
                        R.color.item_title_color));
            }

            if (type == TYPE_HEADER) {
                tv.setTextColor(getResources().getColor(
                        R.color.activity_bg));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        // 绑定报价
        private void bindPriceViews(View headerView) {
            // Slots 0, 1 and 2 hold USD, XAU and CONC. Each price fills the slot of its code and
            // is colored by the sign of its change rate.
            TextView[] last = new TextView[3];
            TextView[] upDown = new TextView[3];
            TextView[] upDownRate = new TextView[3];
            RelativeLayout[] price1 = new RelativeLayout[3];
            RelativeLayout[] price = new RelativeLayout[3];
            ImageView[] arrow = new ImageView[3];
            String[] EXCODE = new String[]{"WH", "WGJS", "NYMEX"};

            last[0] = (TextView) headerView.findViewById(R.id.last_usd);
            last[1] = (TextView) headerView.findViewById(R.id.last_xau);
            last[2] = (TextView) headerView.findViewById(R.id.last_conc);

            upDown[0] = (TextView) headerView.findViewById(R.id.updown_usd);
            upDown[1] = (TextView) headerView.findViewById(R.id.updown_xau);
            upDown[2] = (TextView) headerView.findViewById(R.id.updown_conc);

            upDownRate[0] = (TextView) headerView.findViewById(R.id.updownrate_usd);
            upDownRate[1] = (TextView) headerView.findViewById(R.id.updownrate_xau);
            upDownRate[2] = (TextView) headerView.findViewById(R.id.updownrate_conc);

            price1[0] = (RelativeLayout) headerView.findViewById(R.id.pricebg01);
            price1[1] = (RelativeLayout) headerView.findViewById(R.id.pricebg02);
            price1[2] = (RelativeLayout) headerView.findViewById(R.id.pricebg03);

            price[0] = (RelativeLayout) headerView.findViewById(R.id.price01);
            price[1] = (RelativeLayout) headerView.findViewById(R.id.price02);
            price[2] = (RelativeLayout) headerView.findViewById(R.id.price03);

            arrow[0] = (ImageView) headerView.findViewById(R.id.last_arrow_usd);
            arrow[1] = (ImageView) headerView.findViewById(R.id.last_arrow_xau);
            arrow[2] = (ImageView) headerView.findViewById(R.id.last_arrow_conc);

            if (priceList != null && priceList.size() > 0) {
                for (Price item : priceList) {
                    // A rate of exactly 0 counts as down and gets the down color and the green
                    // arrow.
                    boolean isUp = Float.valueOf(item.getUpDownRate()) > 0;
                    int exIndex = -1;
                    if ("USD".equals(item.getCode()))
                        exIndex = 0;
                    else if ("XAU".equals(item.getCode()))
                        exIndex = 1;
                    else if ("CONC".equals(item.getCode()))
                        exIndex = 2;

                    String ex = EXCODE[exIndex];

                    last[exIndex].setText(item.getLast());
                    upDown[exIndex].setText(item.getUpDown());
                    upDownRate[exIndex].setText(item.getUpDownRate() + "%");
                    price1[exIndex]
                            .setBackgroundColor(isUp ? upColor
                                    : downColor);
                    last[exIndex].setTextColor(isUp ? upColor
                            : downColor);
                    upDown[exIndex].setTextColor(isUp ? upColor
                            : downColor);
                    upDownRate[exIndex]
                            .setTextColor(isUp ? upColor
                                    : downColor);
                    arrow[exIndex]
                            .setImageDrawable(isUp ? getResources()
                                    .getDrawable(R.drawable.arraw_red)
                                    : getResources().getDrawable(
                                    R.drawable.arraw_green));

                    // Each click listener gets the price and its exchange code from EXCODE; for
                    // example XAU maps to "WGJS".
                    price[exIndex].setOnClickListener(new PriceClickListener(this, item, ex));
                }
            }
        }
    }

    /**
     * Retrofit converter that reads the whole body as UTF-8 JSON into a NewsResponse holding code,
     * msg and the "news" array. It only converts responses; toBody returns null.
     */
    public class NewsConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {

            StringBuffer strBuffer = new StringBuffer();
            NewsResponse responseData = new NewsResponse();
            InputStream inputStream = null;
            try {
                inputStream = body.in();
                byte[] bytes = new byte[1024];
                // 先读完全部字节再按UTF-8解码，避免多字节字符被截断
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int count;
                while ((count = inputStream.read(bytes)) != -1) {
                    outStream.write(bytes, 0, count);
                }
                strBuffer.append(outStream.toString("UTF-8"));
                // If parsing fails, jsonObj stays null: getJsonString then gives "" for code and
                // msg, and the array lookup throws into the catch below, leaving an empty news
                // list.
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(strBuffer.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                responseData.code = getJsonString(jsonObj, "code");
                responseData.msg = getJsonString(jsonObj, "msg");
                List<News> results = new ArrayList<News>();
                try {
                    JSONArray dataJsonArr = jsonObj.getJSONArray("news");
                    if (dataJsonArr != null) {
                        for (int i = 0; i < dataJsonArr.length(); i++) {
                            News data = new News();
                            JSONObject rawJson = (JSONObject) dataJsonArr.get(i);
                            data.setNewsID(getJsonString(rawJson, "nid"));
                            data.setFirstColImage(getJsonString(rawJson, "picture"));
                            // At parse time items get the fragment's oid as their column;
                            // handleNewsResponse later re-tags them.
                            data.setNewsColumn(oid);
                            data.setNewsTime(getJsonString(rawJson, "publish"));
                            data.setNewsTitle(getJsonString(rawJson, "title"));
                            data.setReadState(0);

                            results.add(data);
                        }
                    }
                } catch (Exception e) {}
                responseData.news = results;

            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        public TypedOutput toBody(Object object) {
            return null;
        }
    }

    /**
     * Returns "" when the key is missing, its value cannot be read as a string, or the body was no
     * JSON object.
     */
    private String getJsonString(JSONObject obj, String name) {
        String ret = "";

        try {
            ret = obj.getString(name);
        } catch (Exception e) {}

        return ret;
    }

}
