/*
 * Shows one column of news as a swipe-to-refresh list. onViewCreated reads the arguments, builds
 * the list and its footer, and then starts either a quote-news request or a column request signed
 * with the current time. Replies come back through callback objects into onNewsLoaded, which
 * appends to or replaces newsList, resets read state and reapplies it from shared preferences, and
 * sets the footer text. A favourites column is read from a local store instead and gets no
 * load-more footer. openDetail passes one tapped article to the detail activity.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.R;
import com.rensadex.finance.a1005.data.NewsApi;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.m1010.api.PriceService;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.m1010.image.ImageLoader;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.m1010.data.NewsResponse.News;
import com.rensadex.finance.m1010.data.Price;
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

public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView newsListView;
    /**
     * Created in initList; most list updates check it for null before calling
     * notifyDataSetChanged.
     */
    NewsAdapter adapter;
    /**
     * Stays null until the first reply or favourites load. onRefresh empties it in place, so
     * afterwards it is empty rather than null.
     */
    List<News> newsList;
    /**
     * Read from the "news_column" argument. initList and setReadStyle call equals on it, so the
     * argument must be present.
     */
    String newsColumn = null;

    private View footerView;
    private TextView moreText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The hosting activity cast to CompletionListener. It stays null when the activity does not
     * implement that interface.
     */
    private CompletionListener loadingHost;

    // 默认加载的行情品种
    private String priceCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    // 行情高低颜色
    private int upColor;
    private int downColor;
    private int subTextColor;

    String exCode;
    String code;
    String newsCode;

    /**
     * Replaced by the "oid" argument in onViewCreated. loadNews calls equals on it, so it must not
     * be null there.
     */
    public String oid = "";

    /**
     * Opened in MODE_MULTI_PROCESS; it holds the comma-joined read IDs under "read_news_id".
     */
    private SharedPreferences readPrefs;

    /**
     * Built only by createApi, which loadPrices depends on.
     */
    private PriceService newsApi;
    /**
     * Set by formatPrices and read by bindPriceViews; null until the first quote reply arrives.
     */
    private List<Price> prices;

    /**
     * Indexed by a quote's decimal count, so that count must be in the range 0–4.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
            DecimalFormats.NO_DECIMAL,
            DecimalFormats.ONE_DECIMAL,
            DecimalFormats.TWO_DECIMALS,
            DecimalFormats.THREE_DECIMALS,
            DecimalFormats.FOUR_DECIMALS
    };

    private NewsApi newsService;
    private NewsStore newsStore;

    /**
     * Read IDs live in one comma-joined string: starting from "", marking "42" stores ",42". A whole
     * ID is looked up between commas, so "1" is not found in ",12".
     */
    public void markRead(String id) {
        // Nothing is stored until both the adapter and a loaded list exist.
        if (adapter != null && newsList != null) {
            String readNewsKeys_id = readPrefs.getString("read_news_id", "");
            /**判断，如果没存在新闻ID，追加进去**/
            if (!(readNewsKeys_id + ",").contains("," + id + ",")){
                String value = readNewsKeys_id +"," +id;
                // commit writes synchronously, so applyReadState sees the new ID at once.
                readPrefs.edit().putString("read_news_id", value).commit();
            }

        }
    }

    /**
     * Only ever sets the read state to 1; never clears it. onNewsLoaded resets every item to 0
     * first, so IDs removed from the preferences stop showing as read. An empty list skips the
     * redraw.
     */
    public synchronized void applyReadState() {
        if (adapter != null && newsList != null) {
            if (newsList.size() > 0) {
                String readNewsKeys_id = readPrefs.getString("read_news_id", "");
                for (int i = 0; i < newsList.size(); i++) {
                    if ((readNewsKeys_id + ",").contains("," + newsList.get(i).getNewsID() + ",")) {
                        newsList.get(i).setReadState(1);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    //Activity加载的时候
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed and loadingHost stays null. showLoading and loadFavorites
            // call it without a check, so the host activity must implement CompletionListener.
            loadingHost = (CompletionListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //设置主界面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        return inflater.inflate(
                R.layout.m1010_tab_news_f, container, false);

    }

    //加载UI后触发子视图
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences, column and oid are read before initList, because initList tests newsColumn
        // and the adapter styles rows by it.
        subTextColor = getResources().getColor(R.color.text_color_dark_sub);
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context
                .MODE_MULTI_PROCESS);
        newsColumn = getArguments().getString("news_column");

        oid = getArguments().getString("oid");
        // The store is keyed by this fragment's oid, and loadFavorites reads kept news from it.
        newsStore = new NewsStore(getActivity(), oid);

        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // initList must run before any load, because loadNews and loadHqNews call showLoading,
        // which touches the footer views that initList creates.
        initList(view);
        exCode = getArguments().getString("excode");
        // Quote news when an exchange code was passed (the "nc" value goes in the nc slot and "0"
        // as the cursor), else the news of the oid and column.
        if (exCode != null) {
            code = getArguments().getString("code");
            newsCode = getArguments().getString("nc");
            // The "nc" argument is kept in newsCode, so a refresh or retry reuses it.
            loadHqNews(exCode, code, newsCode, "0");
        } else {
            loadNews(oid, newsColumn, "0");
        }

    }

    private boolean isOidEmpty() {
        return oid == null || "".equals(oid);
    }

    private void createApi() {
        // FULL log level logs whole requests and replies.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(ApiUrls.getBaseUrl(""))
                .build();
        // loadPrices calls newsApi, so this must have run before any price request.
        newsApi = restAdapter.create(PriceService.class);
    }

    /**
     * Created with this fragment. onResume sends it what 932, and the item click path sends it
     * 931.
     */
    final Handler handler = new NewsHandler(this);

    private boolean hasHeaderItem() {
        // Always true, so the adapter always reports two view types and treats row 0 as the header
        // type.
        return true;
    }

    void showLoading() {
        // Calls loadingHost without a null check, so it relies on the cast in onAttach having
        // worked.
        loadingHost.onSuccess();
        moreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void showLoadMessage(String msg) {
        if (loadingHost != null) {
            // swipeRefresh is nulled in onDestroy, so a reply arriving after destroy changes no
            // views here.
            if (swipeRefresh != null) {
                loadingHost.onFailure();
                swipeRefresh.setRefreshing(false);
                moreText.setText(msg);
                moreText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    void loadNews(String oid, String column, String cursorid) {
        showLoading();
        // The favourites column never reaches the network; it is filled from newsStore.
        if ("NEWS_SHOU_CANG".equals(column)) {
            loadFavorites();
        } else {
            //获取当前系统的时间
            String time = TimeUtils.currentUnixTime(getActivity());
            // The signed string is oid, column, cursor and time joined in that order; with oid
            // "7", column "A" and cursor "0" it begins "7A0" and ends with the time.
            String signcode = TimeUtils.signKey(oid + column + cursorid + time);
            // oid "101" uses getOTCNews with NewsRefreshCallback; every other oid uses getNews
            // with NewsLoadCallback.
            if (oid.equals("101")) {
                ApiClient.getInstance().getOTCNews("YOUR_API_KEY",
                        oid, column, cursorid, time ,signcode,
                        new NewsRefreshCallback(this));
            } else {
                ApiClient.getInstance().getNews("YOUR_API_KEY",
                        oid, column, cursorid, time, signcode,
                        new NewsLoadCallback(this));
            }

        }
    }

    final void loadHqNews(String excode, String code, String newsCode,
                          String cursorid) {
        showLoading();
        //获取当前系统的时间
        String time = TimeUtils.currentUnixTime(getActivity());
        // The cursor slot in the signed string is the literal "0", whatever cursorid is passed.
        String signcode = TimeUtils.signKey(excode + code + newsCode + "0" + time);
        ApiClient.getInstance().getHQNews("YOUR_API_KEY",
                excode, code, newsCode, cursorid, time, signcode,
                new NewsCodeCallback(this, cursorid));

    }

    /**
     * 返回数据，取普通新闻
     */
    void onNewsLoaded(NewsResponse newsResponse) {
        // A reply that comes after the fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        // Only code "0" is treated as success. NewsConverter stores "" when the code key is
        // missing, so such a reply goes to the else branch.
        if (newsResponse.code.equals("0")) {
            // Fewer than 30 items means the last page: 29 items shows loading_complete, while 30
            // shows loading_more.
            if (newsResponse.getList().size() < 30) {
                showLoadMessage(getResources().getString(R.string.loading_complete));
            } else {
                showLoadMessage(getResources().getString(R.string.loading_more));
            }
            // A non-empty list is appended to. A null or empty one, as after onRefresh, is
            // replaced by the reply's own list object.
            if (newsList != null && newsList.size() > 0) {
                newsList.addAll(newsResponse.getList());
            } else {
                newsList = newsResponse.getList();
            }

            // Every item, earlier pages included, gets this fragment's column and read state 0;
            // applyReadState then marks the read ones again.
            for (News news : newsList) {
                news.setNewsColumn(newsColumn);
                news.setReadState(0);
            }

            applyReadState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The footer is shown only once a page has loaded successfully.
            footerView.setVisibility(View.VISIBLE);
        } else {
            // On failure the footer text is emptied and the spinner hidden.
            showLoadMessage("");
        }
    }

    private void loadPrices(String exCode, String code, String time) {
        // The signature is taken over "custom", the normalized time, the token and the key,
        // concatenated in that order.
        newsApi.priceResponse(exCode, code, time, ApiUrls.getUdpToken(""),
                TimeUtils.signKey("custom" + TimeUtils.normalize(time) + ApiUrls.getUdpToken("") + ApiUrls.getUdpKey("")),
                new PriceCallback2(this));
    }

    void formatPrices(ArrayList<Price> prices) {
        this.prices = prices;
        for (Price price : this.prices) {
            int decimal = price.getDecimal();
            // Each quote is changed in place. upDown is reformatted first, so the rate on the next
            // line divides the formatted upDown by the still-raw last.
            price.setUpDown(String.valueOf(decimalFormats[decimal].format(Double.parseDouble(price.getUpDown()))));
            // The rate is upDown / last × 100 with two-place formatting; upDown 1.5 over last 100
            // gives 1.5. A zero last divides by zero.
            price.setUpDownRate(String.valueOf(decimalFormats[2].format(Double.parseDouble(price.getUpDown()) / Double.parseDouble(price.getLast()) * 100)));
            price.setLast(String.valueOf(decimalFormats[decimal].format(Double.parseDouble(price.getLast()))));
        }
    }

    private void loadFavorites() {
        // The stored list replaces newsList outright. This column has no footer, so only the
        // spinner needs to stop.
        newsList = newsStore.getKeptNews();
        loadingHost.onFailure();
        swipeRefresh.setRefreshing(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, and also on the first one after the view is created.
        handler.sendEmptyMessage(932);
    }

    //销毁时
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are nulled here, and showLoadMessage checks swipeRefresh, so late callbacks do not
        // touch destroyed views.
        moreText = null;
        progressBar = null;
        newsListView = null;
        swipeRefresh = null;
    }

    //当Activity进入onPause状态(暂停)
    @Override
    public void onPause() {
        super.onPause();
    }

    //初始化列表
    private void initList(View v) {
        adapter = new NewsAdapter();
        newsListView = (ListView) v.findViewById(R.id.newslistview);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is built even for favourites, because loading messages write to moreText and
        // progressBar.
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);

        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        moreText.setVisibility(View.GONE);

        // 自选新闻不需要加载更多
        if (!newsColumn.equals("NEWS_SHOU_CANG")) {
            // The footer is added before setAdapter; older ListView versions require that order
            // for header and footer views.
            newsListView.addFooterView(footerView);
        }
        newsListView.setAdapter(adapter);
        newsListView.setOnItemClickListener(new NewsItemClickListener2(this));
    }

    public void openDetail(List<News> list, int position) {
        MyApplication.logger.log("hqnews todetail");
        // Each list holds one entry, which is why news_position is "0" below.
        ArrayList<String> newsDataIds = new ArrayList<String>();
        ArrayList<String> newsDataTitles = new ArrayList<String>();
        ArrayList<String> newsDataTimes = new ArrayList<String>();
        ArrayList<String> newsDataImages = new ArrayList<String>();
        ArrayList<String> newsDataColumns = new ArrayList<String>();
        newsDataIds.add(list.get(position).getNewsID());
        newsDataTitles.add(list.get(position).getNewsTitle());
        newsDataTimes.add(list.get(position).getNewsTime());
        newsDataImages.add(list.get(position).getFirstColImage());
        // The detail screen always gets the column "column_hq_news", whatever the item's own
        // column is.
        newsDataColumns.add("column_hq_news");

        Intent i = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", newsDataIds);
        bundle.putStringArrayList("newsData_titles", newsDataTitles);
        bundle.putStringArrayList("newsData_times", newsDataTimes);
        bundle.putStringArrayList("newsData_images", newsDataImages);
        bundle.putStringArrayList("newsData_columns", newsDataColumns);
        bundle.putString("oid", list.get(position).getOid());

        // The oid put above is overwritten in every branch: NEWS_SHIYOU gets "201", and all other
        // columns get this fragment's oid. Only the three named columns also pass
        // news_keeped_columns.
        if ("NEWS_SHIYOU".equals(list.get(position).getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", "201");
        } else if ("column_hq_news".equals(list.get(position).getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", oid);
        } else if ("column_hq_news_yb".equals(list.get(position)
                .getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", oid);
        } else {
            bundle.putString("oid", oid);
        }

        // A feed's articles (RssDetailA) carry the feed's pid.
        bundle.putString("pid", getArguments().getString("pid"));
        bundle.putString("news_position", "0");
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 下拉刷新触发操作
     */
    @Override
    public void onRefresh() {
        // Clearing in place keeps the list non-null but empty, so the next onNewsLoaded replaces
        // it instead of appending.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (exCode != null) {
            loadHqNews(exCode, code, newsCode, "0");
        } else {
            loadNews(oid, newsColumn, "0");
        }
    }

    // 将接口返回的JSON解析为NewsResponse
    public class NewsConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // Reads the whole body in 1024-byte chunks and decodes it as UTF-8. It does not parse
            // the body as JSON until every byte has been read.
            StringBuffer buffer = new StringBuffer();
            NewsResponse newsResponse = new NewsResponse();
            try {
                InputStream in = body.in();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                while ((len = in.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                buffer.append(new String(out.toByteArray(), "UTF-8"));

                JSONObject json;
                try {
                    json = new JSONObject(buffer.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With json null, readString returns "" for code and msg, and getJSONArray
                    // below throws, which leaves the list empty.
                    json = null;
                }
                newsResponse.code = readString(json, "code");
                newsResponse.msg = readString(json, "msg");

                List<News> list = new ArrayList<News>();
                try {
                    // A missing "news" key throws and is caught below, giving an empty list while
                    // code and msg are still set.
                    JSONArray array = json.getJSONArray("news");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            News news = new News();
                            JSONObject item = (JSONObject) array.get(i);
                            news.setNewsID(readString(item, "nid"));
                            news.setOid(readString(item, "oid"));
                            news.setFirstColImage(readString(item, "picture"));
                            news.setNewsColumn(oid);
                            news.setNewsTime(readString(item, "publish"));
                            news.setNewsTitle(readString(item, "title"));
                            news.setReadState(0);
                            list.add(news);
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时保留已读取的条目
                }
                newsResponse.news = list;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newsResponse;
        }

        @Override
        public TypedOutput toBody(Object object) {
            // Only decoding is supported; this converter produces no request body.
            return null;
        }

        /**
         * Returns "" when the key is missing, or the body was no JSON object.
         */
        private String readString(JSONObject json, String key) {
            String value = "";
            try {
                value = json.getString(key);
            } catch (Exception e) {
            }
            return value;
        }
    }

    class NewsAdapter extends BaseAdapter {
        /**
         * The adapter reads the fragment's newsList, colours and preferences directly, so its rows
         * always show the current list.
         */
        final NewsListFragment owner = NewsListFragment.this;

        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_FIRST = 1;
        private static final int TYPE_EXTRA = 2;

        /**
         * It shares the value 1 with TYPE_FIRST; getViewTypeCount returns 2, so the types in use,
         * 0 and 1, stay in range.
         */
        private static final int TYPE_HEADER = 1;

        private NewsAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getNewsAt(position);
        }

        @Override
        public int getItemViewType(int position) {
            return hasHeaderItem() && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
        }

        @Override
        public int getViewTypeCount() {
            return hasHeaderItem() ? 2 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // getCount is 0 when the list is null or empty, so the view is built only for real
            // rows.
            if (position >= 0 && newsList.size() > 0) {
                int viewType = getItemViewType(position);
                view = convertView == null
                        ? LayoutInflater.from(getActivity()).inflate(R.layout.m1010_newslistitems, null) : convertView;

                // 首条带图新闻使用大图布局
                if (TYPE_HEADER == viewType && getNewsAt(position).getFirstColImage() != null
                        && !getNewsAt(position).getFirstColImage().equals("")) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.m1010_rsslist_firstitem, null);
                    ((ImageView) ViewFinder.findCachedView(view, R.id.newsImage))
                            .setLayoutParams(DensityUtils.getImageLayoutParams(getActivity()));
                } else {
                    // Without a picture row 0 is a normal row, with a title in the normal colours.
                    viewType = TYPE_NORMAL;
                }
                // 1. 取新闻标题
                TextView head = (TextView) ViewFinder.findCachedView(view, R.id.newsHead);
                // 2. 取时间
                TextView time = (TextView) ViewFinder.findCachedView(view, R.id.newsTime);
                // 3. 取图片
                ImageView im = (ImageView) ViewFinder.findCachedView(view, R.id.newsImage);

                head.setText(getNewsAt(position).getNewsTitle());
                // viewType was reset to TYPE_NORMAL when row 0 has no picture, so its title uses
                // the read and unread colours.
                setReadStyle(head, getNewsAt(position).getReadState(), viewType);

                time.setText(TimeUtils.formatShortTime(newsList.get(position)
                        .getNewsTime()));

                if (getNewsAt(position).getFirstColImage() != null
                        && !getNewsAt(position).getFirstColImage().equals("")) {

                    // The large placeholder is used only for the picture header; other rows get
                    // the small one.
                    if (TYPE_HEADER == viewType) {
                        ImageLoader.display(getActivity(), getNewsAt(position).getFirstColImage(), im,
                                R.drawable.newslist_img_big_default);
                    } else {
                        ImageLoader.display(getActivity(), getNewsAt(position).getFirstColImage(), im,
                                R.drawable.newslist_img_small_default);
                    }

                    im.setVisibility(View.VISIBLE);
                } else {
                    // Rows without a picture hide the image view, so a recycled view does not show
                    // an old image.
                    im.setVisibility(View.GONE);
                }
            }
            return view;
        }

        private void setReadStyle(TextView textView, int readStyle, int viewType) {
            // Read items turn subTextColor except in the favourites column, where every title
            // keeps the normal dark colour.
            if (readStyle == 1 && !newsColumn.equals("NEWS_SHOU_CANG")) {
                textView.setTextColor(subTextColor);
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_dark));
            }
            // The header colour is applied last, so it wins over the read state.
            if (viewType == TYPE_HEADER) {
                textView.setTextColor(getResources().getColor(R.color.activity_bg));
            }
        }

        @Override
        public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        public News getNewsAt(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        private void bindPriceViews(View headerView) {
            TextView last[] = new TextView[3];
            TextView update[] = new TextView[3];
            TextView updownRate[] = new TextView[3];

            RelativeLayout priceBg[] = new RelativeLayout[3];
            RelativeLayout priceLayout[] = new RelativeLayout[3];

            ImageView lastArrows[] = new ImageView[3];

            // Slot i in each array pairs the exchange with the quote code: 0 is WH/USD, 1 is
            // WGJS/XAU, 2 is NYMEX/CONC.
            String[] exCodes = new String[]{"WH", "WGJS", "NYMEX"};

            last[0] = (TextView) headerView.findViewById(R.id.last_usd);
            last[1] = (TextView) headerView.findViewById(R.id.last_xau);
            last[2] = (TextView) headerView.findViewById(R.id.last_conc);

            update[0] = (TextView) headerView.findViewById(R.id.updown_usd);
            update[1] = (TextView) headerView.findViewById(R.id.updown_xau);
            update[2] = (TextView) headerView.findViewById(R.id.updown_conc);

            updownRate[0] = (TextView) headerView.findViewById(R.id.updownrate_usd);
            updownRate[1] = (TextView) headerView.findViewById(R.id.updownrate_xau);
            updownRate[2] = (TextView) headerView.findViewById(R.id.updownrate_conc);

            priceBg[0] = (RelativeLayout) headerView.findViewById(R.id.pricebg01);
            priceBg[1] = (RelativeLayout) headerView.findViewById(R.id.pricebg02);
            priceBg[2] = (RelativeLayout) headerView.findViewById(R.id.pricebg03);

            priceLayout[0] = (RelativeLayout) headerView.findViewById(R.id.price01);
            priceLayout[1] = (RelativeLayout) headerView.findViewById(R.id.price02);
            priceLayout[2] = (RelativeLayout) headerView.findViewById(R.id.price03);

            lastArrows[0] = (ImageView) headerView.findViewById(R.id.last_arrow_usd);
            lastArrows[1] = (ImageView) headerView.findViewById(R.id.last_arrow_xau);
            lastArrows[2] = (ImageView) headerView.findViewById(R.id.last_arrow_conc);

            if (prices != null && prices.size() > 0) {

                for (Price price : prices) {
                    // A rate of exactly 0 is not greater than 0, so it is drawn in the down
                    // colour.
                    boolean up = Float.valueOf(price.getUpDownRate()) > 0;

                    int index = -1;
                    if ("USD".equals(price.getCode())) {
                        index = 0;
                    } else if ("XAU".equals(price.getCode())) {
                        index = 1;
                    } else if ("CONC".equals(price.getCode())) {
                        index = 2;
                    }

                    // A code other than USD, XAU or CONC leaves index at -1, and this lookup then
                    // throws. Every quote must be one of those three.
                    String selectedEx = exCodes[index];
                    last[index].setText(price.getLast());
                    update[index].setText(price.getUpDown());
                    updownRate[index].setText(price.getUpDownRate() + "%");

                    priceBg[index].setBackgroundColor(up ? upColor : downColor);
                    last[index].setTextColor(up ? upColor : downColor);
                    update[index].setTextColor(up ? upColor : downColor);
                    updownRate[index].setTextColor(up ? upColor : downColor);

                    lastArrows[index].setImageDrawable(up ? getResources().getDrawable(R.drawable.news_header_daata_arrow_up) : getResources().getDrawable(R.drawable.news_header_daata_arrow_down));

                    // The click listener keeps this quote and its exchange code for the detail
                    // screen.
                    priceLayout[index].setOnClickListener(new PriceDetailClickListener(this, price, selectedEx));

                }
            }

        }
    }

}
