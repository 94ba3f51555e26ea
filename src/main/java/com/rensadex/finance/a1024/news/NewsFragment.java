/*
 * Shows a list of news items fetched with Retrofit, refreshed by pull-down, by tapping the footer
 * for older items and automatically by a countdown. loadNews signs each request and hands the
 * reply to NewsListCallback. That callback merges items into newsList and updates the newest and
 * oldest id and time fields, which later loadNews calls send. A Timer posts a tick to NewsHandler
 * every second. The handler counts down a value kept in the "countdown" shared preferences and
 * reloads newer items when it runs out. NewsHandler also sets the footer text and opens the share
 * dialog.
 */
package com.rensadex.finance.a1024.news;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.network.FinanceApi;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1024.data.A1024NewsResponse;
import com.rensadex.finance.calendar.CountryLookup;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.share.task.ShareTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RestAdapter;

/**
 * 快讯
 */
public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    Context mContext;

    /**
     * Publish times of the first and last item in newsList, set by NewsListCallback; a newest pair
     * of "0" and "0" makes the next load replace the list instead of merging.
     */
    String newestTime = "0", oldestTime = "0";
    /**
     * Ids of those same two items, sent together with the matching time by loadNews.
     */
    String newestId = "0", oldestId = "0";
    private LayoutInflater layoutInflater;
    NewsAdapter newsAdapter;
    String shareText;
    /**
     * Index 0 is treated as the newest item and the last index as the oldest, since newer pages
     * are inserted at the front.
     */
    List<A1024NewsResponse.A1024News> newsList;
    SwipeRefreshLayout mSwipeLayout;

    TextView mLoadMoreBtn;
    private ProgressBar loadMoreProgress;
    TextView remindDateView;

    /**
     * Preference file holding "timeback", the seconds left before an automatic load, and
     * "timeback_start", the epoch second when the countdown was last reset.
     */
    public static final String COUNTDOWN_PREFS = "countdown";


    private NotificationManager notificationManager;
    private Notification notification;

    private CountryLookup calendarData;

    private SharedPreferences readPrefs;

    private int pendingRequestCode = 47;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (DAY_OF_WEEK 1) comes first.
     */
    private String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
            "星期六"};
    /**
     * Date of the last row bound that changed the date header; getView compares against it.
     */
    String lastDate = "";

    int[] markerColors = {R.color.text_ring, R.color.text_ring, R.color.text_point};
    int[] markerDrawables = {R.drawable.a1024_market_ring, R.drawable.a1024_market_ring, R.drawable.a1024_market_point};
    ListView newsListView;
    /**
     * Seconds between automatic loads; the tick handler lowers the stored value by one per tick.
     */
    public static final int TIMEBACK_SECONDS = 20;
    private TimerTask taskCountDown;

    /**
     * Built with Handler's no-argument constructor, so messages run on the Looper of the thread
     * that created the fragment; timer ticks reach the views through it.
     */
    Handler mHandler = new NewsHandler(this);




    /**
     * Built once per fragment with logging off; getNewsApi creates a new FinanceApi proxy from it
     * on each call.
     */
    private final RestAdapter restAdapter = new RestAdapter.Builder()
                                             .setLogLevel(RestAdapter.LogLevel.NONE)
                                             .setEndpoint("http://htmdata.fx678.com")
                                             .build();


    /**
     * The timestamp is in Unix seconds; appending "000" to the string turns it into milliseconds,
     * e.g. "1500000000" becomes 1500000000000.
     */
    private String formatWeekday(String timeStamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp+"000"));
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return WEEKDAYS[weekday -1];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the stored countdown to TIMEBACK_SECONDS and schedules a fresh tick task, so
        // returning to the fragment waits a full period before the next automatic load.
        restartCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task is cancelled; the Timer thread stays alive for restartCountdown to reuse
        // and is ended in onDestroy.
        if (taskCountDown != null){
            taskCountDown.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();


        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        String soundStr = ActivityChecker.getNotificationSound(getActivity());
        // The sound is set only for a non-empty stored value; otherwise the notification keeps no
        // sound.
        if (!"".equals(soundStr)) {
            notification.sound = Uri.parse(soundStr);
        }



        calendarData = new CountryLookup();


        newsList = new ArrayList<A1024NewsResponse.A1024News>();
        View view = inflater.inflate(R.layout.a1024_f,container, false);
        layoutInflater = LayoutInflater.from(getActivity());

        mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2),
                getResources().getColor(R.color.primary2), getResources().getColor(R.color.primary2));

        // Must run before onResume, because restartCountdown uses timerCountDown and
        // countdownSharePrefs created here.
        initCountdown(view);



        //获取快讯列表
        initNewsList(view);
        // The first load sends newestId and newestTime still at "0", so NewsListCallback replaces
        // the list.
        loadNews("1", newestId, newestTime);

        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);

        //点击标题滑到顶部
        getActivity().findViewById(R.id.title).setOnClickListener(new ScrollToTopListener(this));

        return view;
    }

    private Timer timerCountDown;
    SharedPreferences countdownSharePrefs;
    private void initCountdown(View v){
        timerCountDown = new Timer();
        taskCountDown = new CountdownTask();
        // A delay of 0 posts the first tick at once, then one each second.
        timerCountDown.schedule(taskCountDown, 0, 1000);

        countdownSharePrefs = mContext.getSharedPreferences(COUNTDOWN_PREFS , Context.MODE_MULTI_PROCESS);
        remindDateView = (TextView)v.findViewById(R.id.a1024_remind_date);
    }

    private void restartCountdown() {
        SharedPreferences.Editor editor = countdownSharePrefs.edit();
        editor.putInt("timeback", TIMEBACK_SECONDS);
        editor.putLong("timeback_start", System.currentTimeMillis()/1000);
        editor.commit();

        // A cancelled TimerTask cannot be scheduled again, so a new CountdownTask is made each
        // time; the cancel keeps two tasks from ticking at once.
        if(taskCountDown != null){
            taskCountDown.cancel();
        }
        taskCountDown = new CountdownTask();
        timerCountDown.schedule(taskCountDown, 0, 1000);
    }

    private void initNewsList(View v){
        newsListView = (ListView)v.findViewById(R.id.newslistview);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadMoreView = mInflater.inflate(R.layout.a0000_list_footer, null, false);
        mLoadMoreBtn = (TextView) loadMoreView.findViewById(R.id.newsmore);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.newsmore_pb);
        loadMoreProgress.setVisibility(View.GONE);
        // The footer takes position newsList.size(), which LoadMoreItemClickListener checks before
        // loading older items.
        newsListView.addFooterView(loadMoreView);
        newsListView.setOnItemClickListener(new LoadMoreItemClickListener(this));
    }


    @Override
    public void onRefresh() {
        // Sending "0" for both id and time makes NewsListCallback replace newsList rather than
        // prepend to it.
        loadNews("1", "0", "0");

    }

    /**
     * Creates and attaches the adapter the first time a list exists without one, then asks the
     * list to redraw.
     */
    public void updateList(String type) {
        if (newsList != null && newsAdapter == null) {
            newsAdapter = new NewsAdapter(mContext);
            newsListView.setAdapter(newsAdapter);
        }

        newsAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the title in shareText for NewsHandler to use when it builds the share dialog, then
     * runs ShareTask with this fragment's handler.
     */
    public void shareImage(String title, final String date) {

        shareText = title;
        ShareTask st = new ShareTask(this.getActivity(), mHandler, "image", "share", shareText, "", 1, date);
        st.execute("");
    }

    public FinanceApi getNewsApi(){
        return restAdapter.create(FinanceApi.class);
    }
    /**
     * loadOldNews is "0" to fetch items older than the given id and time and "1" for newer ones.
     * The signature input joins id, time, direction and the current Unix time in that order, and
     * the same unixTime is sent with the request. With no network, message 899 stops the refresh
     * spinner and shows a failure text.
     */
    @SuppressLint("NewApi")
    final void loadNews(String loadOldNews, String newestId, String newestTime) {

        if(NetUtils.isNetworkAvailable(mContext)) {

            String unixTime = TimeUtils.currentUnixTime(mContext);
            String sign = TimeUtils.signKey(newestId + newestTime + loadOldNews + unixTime);
            FinanceApi newsApi = getNewsApi();
            // The call is asynchronous; NewsListCallback keeps the id, time and direction so it
            // can tell a first load from a merge.
            newsApi.getA1024News("YOUR_API_KEY", newestId, newestTime, loadOldNews,unixTime,sign, new NewsListCallback(this, newestId, newestTime,loadOldNews));

        } else{
            mHandler.sendEmptyMessage(899);
        }
    }


    /**
     * Runs on the Timer's background thread, so it only posts message 898 and leaves all view and
     * preference work to NewsHandler.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {

            mHandler.sendEmptyMessage(898);

        }
    }



    class NewsAdapter extends BaseAdapter {

        // outer fragment, reached by ShareClickListener
        final NewsFragment fragment = NewsFragment.this;

        public NewsAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(newsList.size() - 1 - position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            View v = view;

            if (position < 0 || newsList.size() <= 0) {
                return null;
            }
            // Reuses the recycled row when the ListView passes one; only a null view is inflated.
            if (v == null) {
                v = layoutInflater.inflate(R.layout.a1024_f_data, null);
            }


            String unixtimePublish = newsList.get(position).getUnixtimePublish();
            String  title = newsList.get(position).getTitle();

            // Both strings come from the same trimmed Unix-seconds timestamp; the date also feeds
            // lastDate and the share text.
            String  date = TimeUtils.formatUnixTime(unixtimePublish.trim(), "yyyy-MM-dd");
            String time =  TimeUtils.formatUnixTime(unixtimePublish.trim(), "HH:mm:ss");


            TextView timeView = (TextView) v.findViewById(R.id.tv_time);
            TextView viewTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView viewShare = (TextView) v.findViewById(R.id.tv_share);



            // Only the first row gets 32dp of top padding; other rows are reset to zero because a
            // recycled view may still carry it.
            if (position == 0)
                v.findViewById(R.id.a2014_rili).setPadding(0, DensityUtils.dpToPx(mContext, 32.0F), 0, 0);
            else
                v.findViewById(R.id.a2014_rili).setPadding(0, 0, 0, 0);


            // remindDateView is one view outside the list. It is rewritten with the date and
            // weekday when a bound row's date differs from the previous one, or for row 0.
            if (!lastDate.equals(date) || position == 0) {
                lastDate = date;
                remindDateView.setText(date.trim() +" "+ formatWeekday(unixtimePublish));
            }


            timeView.setText(time);
            viewTitle.setText(title);


            // A new listener on each bind captures this row's title, date and time, so a recycled
            // view does not keep the old row's values.
            viewShare.setOnClickListener(new ShareClickListener(this, title, date, time));

            return v;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown's timer thread, made with the view.
        if (timerCountDown != null) {
            // Ends the timer thread; scheduling on a cancelled Timer throws IllegalStateException,
            // so restartCountdown must not run afterwards.
            timerCountDown.cancel();
        }
    }

}
