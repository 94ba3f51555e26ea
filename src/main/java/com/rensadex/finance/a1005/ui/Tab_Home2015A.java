/*
 * Builds the home tab from one ListView whose adapter makes its three header rows once, in its
 * constructor, which also fills the tab's banner pager, banner title, indicator group, headline
 * pager and news-state fields, so the adapter must exist before any of them is used. onCreate
 * sends three Volley requests (banner, headlines, notice) and a Retrofit call for the first news
 * page; the listener and callback objects are given the tab, and showTopImages, showVerticalTexts,
 * showNews and onNewsLoadFailed take the results. Handler messages 273 and 0 are scheduled 10 s
 * and 5 s ahead and removed on pause and destroy.
 */
package com.rensadex.finance.a1005.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rensadex.finance.R;
import com.rensadex.finance.a1003.ui.A1003ListA;
import com.rensadex.finance.a1005.data.NewsApi;
import com.rensadex.finance.a1005.data.NewsConstants;
import com.rensadex.finance.a1005.data.NewsGroup;
import com.rensadex.finance.a1005.data.TopImgItem;
import com.rensadex.finance.a1005.data.VerticalTextItem;
import com.rensadex.finance.a1007.ui.A1007Analyst_QA_List_A;
import com.rensadex.finance.a1024.ui.A1024MarketNewspaperFA;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.app.ui.WebView_ZhiBoA;
import com.rensadex.finance.m1010.data.NewsResponse;
import com.rensadex.finance.m1010.image.ImageLoader;
import com.rensadex.finance.modules.callbacks.DataCallback;
import com.rensadex.finance.view.ViewFinder;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Tab "首页" of MainA: one list whose first three rows are the banner, the headline ticker and the
 * shortcut grid (with the notice and the news title), then the home news and the live row; a
 * footer loads the next news page.
 */
public class Tab_Home2015A extends BaseActivity implements DataCallback {
    static final String BANNER_URL = "http://app.example/Interface/banner";
    static final String HEADLINE_URL = "http://app.example/Interface/headline";
    static final String NOTICE_URL = "http://app.example/Interface/notice";
    static final String LIVE_URL = "http://app.example/page/live.html";

    ViewPager imagePager;
    TextView imageTitleView;
    ViewGroup indicatorGroup;
    List<TopImgItem> topImgItems = new ArrayList<TopImgItem>();
    List<TopImgItem> loadedTopImgItems = new ArrayList<TopImgItem>();
    JSONArray frameArray, verticalTextArray;
    ViewPager verticalPager;
    List<VerticalTextItem> verticalTextItems = new ArrayList<VerticalTextItem>();
    List<VerticalTextItem> loadedVerticalTextItems = new ArrayList<VerticalTextItem>();
    /**
     * One handler carries both timers, told apart by message code 273 or 0, so each can be removed
     * on its own.
     */
    Handler handler = new AutoScrollHandler(this);
    int selectedPage;
    ListView newsListView;
    /**
     * Every page loaded so far, appended in order; news item i is shown in list row 3 + i.
     */
    List<NewsResponse.News> newsList = new ArrayList<NewsResponse.News>();
    String liveColumnTitle;
    /**
     * Null until the notice request succeeds; row 2 keeps the notice area hidden until then.
     */
    NewsGroup noticeData;
    private HomeListAdapter listAdapter;
    private TextView newsState;
    private TextView moreView;
    /** The news server's time of the last page, against which the rows tell their age. */
    private String newsTimestamp = "";
    /**
     * Set only by onResult; until then the tv_09 button does nothing.
     */
    private String adTitle, adUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1005_tab_home);
        liveColumnTitle = getString(R.string.a1005_home_live);
        newsListView = (ListView) findViewById(R.id.home_list);
        // Inflated with the list as parent for layout params but not attached, since addFooterView
        // attaches it.
        View footer = getLayoutInflater().inflate(R.layout.a0000_list_footer, newsListView, false);
        // The footer shows no progress bar; moreView's text gives the loading state instead.
        footer.findViewById(R.id.newsmore_pb).setVisibility(View.GONE);
        moreView = (TextView) footer.findViewById(R.id.newsmore);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page follows the last news shown.
                loadNews(newsList.isEmpty() ? "0" : newsList.get(newsList.size() - 1).getNewsID());
            }
        });
        // Added before setAdapter, which older platform versions require for footers.
        newsListView.addFooterView(footer);
        // The adapter's constructor sets imagePager, verticalPager, newsState and the other header
        // fields, so nothing may use them before this line.
        listAdapter = new HomeListAdapter(this);
        newsListView.setAdapter(listAdapter);
        // Positions reaching the listener count the banner, headline and grid rows as 0-2, so news
        // item i is at 3 + i; the footer comes after the live row.
        newsListView.setOnItemClickListener(new NewsItemClickListener(this));

        // One queue serves all three requests, which may finish in any order.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(BANNER_URL, new ImgNewsLoadListener(this), new ImgNewsErrorListener(this)));
        queue.add(new StringRequest(HEADLINE_URL, new VerticalTextLoadListener(this), new VerticalTextErrorListener(this)));
        // No error listener is given, so a failed notice request just leaves noticeData as it was.
        queue.add(new StringRequest(NOTICE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure is caught before the assignment, so any earlier notice stays
                    // in place.
                    noticeData = new Gson().fromJson(response, NewsGroup.class);
                    // Row 2 reads noticeData when bound, so the list must redraw to show the
                    // notice.
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null));
        // "0" asks for the first page, just as the footer does while no news is loaded.
        loadNews("0");
    }

    /** The home news after the news of lastId ("0": the first page). */
    void loadNews(String lastId) {
        // The same time value is sent in the request and built into the key, so the two always
        // match.
        String time = TimeUtils.currentUnixTime(this);
        // A new RestAdapter and API proxy are built for each page, and NewsCallback is told which
        // last id it answers.
        new RestAdapter.Builder().setEndpoint(NewsConstants.HTM_BASE_URL).build().create(NewsApi.class)
                .newsResponse("1", lastId, time, TimeUtils.signKey("1" + lastId + time), new NewsCallback(this, lastId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timers run only while the tab shows, and once there is something to turn.
        if (!topImgItems.isEmpty()) {
            // Removed again in onPause, so pause and resume never leave two timers pending; the
            // first start comes from showTopImages and showVerticalTexts.
            handler.sendEmptyMessageDelayed(273, 10000L);
        }
        if (!verticalTextItems.isEmpty()) {
            handler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(273);
        handler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(273);
        handler.removeMessages(0);
        super.onDestroy();
    }

    /** While a pager is dragged, the list leaves the touch to it. */
    void setPagerIdle(boolean idle) {
        // Passing true stops the ListView and its parents from taking over a drag the pager has
        // started; false hands touches back once the pager is idle.
        newsListView.requestDisallowInterceptTouchEvent(!idle);
    }

    void showTopImages() {
        // Needs at least one banner item and one indicator dot, since index 0 of both is read; a
        // new adapter rebuilds all pages.
        imagePager.setAdapter(new TopImgAdapter(this));
        imageTitleView.setText(topImgItems.get(0).getTitle());
        ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        // Removed before resending, so a second load doesn't leave two timers pending.
        handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273, 10000L);
    }

    void showVerticalTexts() {
        verticalPager.setAdapter(new VerticalTextAdapter(this));
        // As for the banner, any pending headline timer is cleared before the new one.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000L);
    }

    void showNews(NewsResponse newsResponse) {
        // Replaces the previous page's time, so every row's age, older pages included, is measured
        // from the newest one.
        newsTimestamp = newsResponse.timestamp;
        // Pages are appended, never replaced, so each footer click extends the same list.
        newsList.addAll(newsResponse.getList());
        // Once any page arrives, the loading text in the grid row is hidden.
        newsState.setVisibility(View.GONE);
        // A page of fewer than 30 news is the last.
        moreView.setText(newsResponse.getList().size() < 30 ? R.string.loading_complete : R.string.loading_more);
        listAdapter.notifyDataSetChanged();
    }

    void onNewsLoadFailed() {
        // The list stays as it was; the message appears in the grid row where the loading state is
        // shown.
        newsState.setText(R.string.a1005_home_load_fail);
    }

    void showMore() {
        MainA.selectNewsTab();
    }

    /** The news of one column, in the column news list. */
    void openColumn(String oid, String column, String title) {
        AppNavigator.openRssNewsByColumn(this, oid, column, title);
    }

    Activity getHostActivity() {
        // getParent is set when this activity runs embedded in another one; on its own this
        // activity is returned.
        return getParent() == null ? this : getParent();
    }

    /** The home advert of the shortcut grid: its title is shown, a tap opens its page. */
    @Override
    public void onResult(String title, String url) {
        // Both stay null until the first result, which keeps the tv_09 button inert.
        adTitle = title;
        adUrl = url;
    }

    /** The shortcut grid's buttons (android:onClick of the HomeAdFragment pages). */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_grid_market:
                MainA.selectPriceTab();
                break;
            case R.id.home_grid_flash:
                startActivity(new Intent(this, A1024MarketNewspaperFA.class));
                break;
            case R.id.home_grid_live:
                Intent intent = new Intent(this, WebView_ZhiBoA.class);
                intent.putExtra("web_url", LIVE_URL);
                intent.putExtra("web_title", getString(R.string.a1005_home_live_page));
                intent.putExtra("come4", "home");
                intent.putExtra("html", "");
                startActivity(intent);
                break;
            case R.id.home_grid_tools:
                startActivity(new Intent(this, A1003ListA.class));
                break;
            case R.id.home_grid_qa:
                startActivity(new Intent(this, A1007Analyst_QA_List_A.class));
                break;
            case R.id.tv_09:
                // A tap before onResult has given a URL does nothing.
                if (adUrl != null) {
                    AppNavigator.shareTo(this, adTitle, adUrl);
                }
                break;
        }
    }

    /**
     * The home list: rows 0-2 are the banner, the headlines and the grid, kept for the life of the
     * tab; then one row per news item and the live row.
     */
    static class HomeListAdapter extends BaseAdapter {
        final Tab_Home2015A owner;
        /**
         * Built once and returned for rows 0-2 without recycling, so their pagers keep their
         * adapters and position while the list scrolls.
         */
        private final View[] headers = new View[3];

        HomeListAdapter(Tab_Home2015A tab) {
            owner = tab;
            LayoutInflater inflater = LayoutInflater.from(tab);
            headers[0] = inflater.inflate(R.layout.a1005_home_banner, tab.newsListView, false);
            owner.imagePager = (ViewPager) headers[0].findViewById(R.id.img_pager);
            owner.imageTitleView = (TextView) headers[0].findViewById(R.id.img_title);
            owner.indicatorGroup = (ViewGroup) headers[0].findViewById(R.id.imgnews_group);
            owner.imagePager.setOnPageChangeListener(new BannerPageListener(this));

            headers[1] = inflater.inflate(R.layout.a1005_home_headline, tab.newsListView, false);
            owner.verticalPager = (ViewPager) headers[1].findViewById(R.id.vertical_pager);
            owner.verticalPager.setOnPageChangeListener(new AutoScrollPageListener(this));

            headers[2] = inflater.inflate(R.layout.a1005_home_grid, tab.newsListView, false);
            ViewPager grid = (ViewPager) headers[2].findViewById(R.id.grid_pager);
            // The grid's pages are fragments, so it uses the tab's support fragment manager.
            grid.setAdapter(new GridAdapter(tab.getSupportFragmentManager()));
            grid.setOnPageChangeListener(new ScrollStateListener(this));
            headers[2].findViewById(R.id.home_more).setOnClickListener(new MoreClickListener(tab));
            // newsState lives in the grid row, which is why loading messages appear there.
            owner.newsState = (TextView) headers[2].findViewById(R.id.home_news_state);
        }

        @Override
        public int getCount() {
            // Three header rows, one row per news item and the live row; e.g. 30 news give 34
            // rows, and with none the live row is row 3.
            return 3 + owner.newsList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Types 0-2 are the header rows, 3 news and 4 the live row, so a recycled view is only
            // reused for its own kind.
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < 3) {
                return position;
            }
            // Only the last row is the live row; every row between the headers and it is news.
            return position < getCount() - 1 ? 3 : 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows ignore convertView and always return the same view object.
            if (position < 3) {
                if (position == 2) {
                    View notice = headers[2].findViewById(R.id.home_notice);
                    // Refreshed on every bind of row 2, so notifyDataSetChanged after the notice
                    // loads shows it.
                    notice.setVisibility(owner.noticeData == null ? View.GONE : View.VISIBLE);
                    if (owner.noticeData != null) {
                        ((TextView) headers[2].findViewById(R.id.home_notice_title)).setText(owner.noticeData.title);
                        // A new listener on each bind, holding the current notice URL.
                        notice.setOnClickListener(new NoticeClickListener(this, owner.noticeData.url));
                    }
                }
                return headers[position];
            }
            LayoutInflater inflater = LayoutInflater.from(owner);
            if (position == getCount() - 1) {
                View view = convertView != null ? convertView : inflater.inflate(R.layout.a1005_home_live, parent, false);
                ((TextView) view.findViewById(R.id.live_title)).setText(owner.liveColumnTitle);
                return view;
            }
            View view = convertView != null ? convertView : inflater.inflate(R.layout.m1010_newslistitems, parent, false);
            // The news index is the row minus the three header rows.
            NewsResponse.News news = owner.newsList.get(position - 3);
            ((TextView) ViewFinder.findCachedView(view, R.id.newsHead)).setText(news.getNewsTitle());
            ((TextView) ViewFinder.findCachedView(view, R.id.newsTime)).setText(
                    TimeUtils.relativeTimeWithBase(owner.newsTimestamp, news.getNewsTime()));
            ImageView image = ViewFinder.findCachedView(view, R.id.newsImage);
            // Visibility is set both ways on every bind, since a recycled row may come from a news
            // item of the other kind.
            if (news.getFirstColImage().equals("")) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                ImageLoader.display(owner, news.getFirstColImage(), image, R.drawable.newslist_img_small_default);
            }
            return view;
        }
    }

    /** The banner's pages: the picture of each frame, at most one per indicator dot. */
    static class TopImgAdapter extends PagerAdapter {
        final Tab_Home2015A owner;

        TopImgAdapter(Tab_Home2015A tab) {
            owner = tab;
        }

        @Override
        public int getCount() {
            // E.g. 6 banner items and 5 indicator dots give 5 pages, while 3 items give 3.
            return Math.min(owner.topImgItems.size(), owner.indicatorGroup.getChildCount());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the key from instantiateItem is compared by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for each page and destroyItem removes it again, so no view
            // is shared between pages.
            ImageView image = new ImageView(owner);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.display(owner, owner.topImgItems.get(position).getSrc(), image, R.drawable.newslist_img_big_default);
            image.setOnClickListener(new TopImgClickListener(this, position));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The headline ticker's pages: one title each. */
    static class VerticalTextAdapter extends PagerAdapter {
        final Tab_Home2015A owner;

        VerticalTextAdapter(Tab_Home2015A tab) {
            owner = tab;
        }

        @Override
        public int getCount() {
            // One page per headline; the count is only read when the pager gets this adapter,
            // which showVerticalTexts renews on each load.
            return owner.verticalTextItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView text = new TextView(owner);
            // Keeps every headline to one line of the ticker.
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(owner.getResources().getColor(R.color.item_title_color));
            text.setText(owner.verticalTextItems.get(position).getTitle());
            text.setOnClickListener(new VerticalTextClickListener(this, position));
            container.addView(text);
            return text;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The two pages of the shortcut grid. */
    static class GridAdapter extends FragmentPagerAdapter {
        GridAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Always two pages, each told its index through the "position" argument.
            return 2;
        }

        /**
         * FragmentPagerAdapter calls this only when the manager holds no fragment for the page, so
         * arguments go on each freshly built fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment page = new HomeAdFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            page.setArguments(args);
            return page;
        }
    }
}
