/*
 * Shows a swipeable pager of articles passed in as parallel lists in the intent extras, one page
 * per index. Articles are fetched lazily: loadCurrentNews marks the nid in details before
 * requesting, and NewsDetailCallback answers with showNews or onNewsFailed. Both answers rebuild
 * every page through notifyDataSetChanged. selectNews ties the share fields, the ad line and the
 * options menu to the article on screen. Listeners and animators in the same package read and
 * write the package-private fields such as adText, barHidden and shareTitle.
 */
package com.rensadex.finance.m1010.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1005.data.NewsConstants;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.m1010.data.NewsModel;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.network.ApiClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The news detail, opened from a news list with the item's lists (newsData_ids, ...): a pager of
 * the articles, each loaded from the news server when its page is reached; the menu keeps the
 * article in the favourites or shares it; the bottom bar sets the text size and shows the
 * article's ad.
 */
public class NewsDetailViewFA extends BaseActivity {
    private static final int MENU_KEEP = 1;
    private static final int MENU_SHARE = 2;
    /**
     * Indexed by textSize, so the saved size must lie between 0 and 4.
     */
    private static final int[] TEXT_SIZE_IDS = {R.id.textsize_smallest, R.id.textsize_smaller,
            R.id.textsize_normal, R.id.textsize_larger, R.id.textsize_largest};

    /**
     * Index i of every list describes the same article; showNews rewrites newsTitles in place when
     * an article loads.
     */
    List<String> newsIds, newsTitles, newsTimes, newsImages, newsColumns;
    String oid, pid;
    NewsModel currentNews;
    int textSize;
    NewsPagerAdapter adapter;
    View contentView;
    boolean barHidden;
    View showButton, bottomBar;
    String adText;
    View adView;
    String advertPosition;
    Dialog dialog;
    final UMShareListener shareListener = new ShareResultListener(this);
    String shareTitle, shareUrl;
    UMImage shareMedia;

    private final Handler handler = new FavMenuHandler(this);
    private ViewPager pager;
    private NewsStore store;
    private String keptColumn;
    private String come4;
    /** The loaded articles by nid; a null value is a request under way or failed. */
    private final Map<String, JSONObject> details = new HashMap<String, JSONObject>();
    /**
     * nids whose request failed. showNews removes an nid, and instantiateItem uses the set to
     * choose between the failed text and the loading text. A failed nid keeps its null entry in
     * details, so loadCurrentNews does not request it again.
     */
    private final Set<String> failed = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1010_newsdetail_fa);
        Bundle extras = getIntent().getExtras();
        newsIds = extras.getStringArrayList("newsData_ids");
        newsTitles = extras.getStringArrayList("newsData_titles");
        newsTimes = extras.getStringArrayList("newsData_times");
        newsImages = extras.getStringArrayList("newsData_images");
        newsColumns = extras.getStringArrayList("newsData_columns");
        oid = extras.getString("oid");
        pid = extras.getString("pid");
        keptColumn = extras.getString("news_keeped_columns");
        come4 = extras.getString("come4");
        // The position arrives as a string that defaults to "0"; text that is not a number throws
        // NumberFormatException.
        int position = Integer.parseInt(extras.getString("news_position", "0"));
        store = new NewsStore(this, oid);
        shareMedia = new UMImage(this, R.drawable.ic_launcher);

        bottomBar = findViewById(R.id.bottom_bar);
        showButton = findViewById(R.id.btn_show_bar);
        showButton.setOnClickListener(new FavToggleBarClickListener(this));
        adView = findViewById(R.id.advert_text);
        adView.setOnClickListener(new AdvertClickListener(this));
        textSize = ActivityChecker.getTextSize(this);
        RadioGroup sizes = (RadioGroup) findViewById(R.id.textsize_group);
        // The saved size is checked before the listener is attached, so this initial check does
        // not reach FavTextSizeListener.
        sizes.check(TEXT_SIZE_IDS[textSize]);
        sizes.setOnCheckedChangeListener(new FavTextSizeListener(this));

        adapter = new NewsPagerAdapter();
        pager = (ViewPager) findViewById(R.id.news_pager);
        pager.setAdapter(adapter);
        // Set before the page listener is added, so the jump to position does not reach
        // NewsPageChangeListener.
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new NewsPageChangeListener(this));
        // The page listener loads only when there are several articles, so the first is loaded here.
        currentNews = newsAt(position);
        loadCurrentNews();
        // At this point the article has not arrived, so the ad line starts hidden; showNews
        // selects it again when it loads while on screen.
        selectNews(newsIds.get(position));
    }

    /**
     * Builds a new NewsModel from index position of the lists plus this screen's oid and pid.
     * Because it is a new object, changing its column (as MENU_KEEP does) leaves the lists
     * untouched.
     */
    private NewsModel newsAt(int position) {
        NewsModel news = new NewsModel();
        news.setOid(oid);
        news.setPid(pid);
        news.setNews_id(newsIds.get(position));
        news.setNews_title(newsTitles.get(position));
        news.setNews_time(newsTimes.get(position));
        news.setNews_image(newsImages.get(position));
        news.setNews_column(newsColumns.get(position));
        return news;
    }

    /** Requests currentNews from the news server unless it is loaded or under way. */
    void loadCurrentNews() {
        String nid = currentNews.getNews_id();
        if (details.containsKey(nid)) {
            return;
        }
        // The null placeholder marks the request as under way, so swiping back to the same article
        // sends nothing more.
        details.put(nid, null);
        // The request is signed over oid + nid + time; for example, oid "1", nid "42" and time t
        // sign the string "142" followed by t.
        String time = TimeUtils.currentUnixTime(this);
        ApiClient.getInstance().getNewsDetail(NewsConstants.HTM_SECRET_KEY, oid, nid, time,
                TimeUtils.signKey(oid + nid + time), new NewsDetailCallback(this, nid));
    }

    void showNews(String nid, JSONObject news) {
        details.put(nid, news);
        failed.remove(nid);
        // indexOf finds the first page with this nid, so a duplicated nid updates only that page.
        int index = newsIds.indexOf(nid);
        // The passed title stays when the reply has no title field.
        newsTitles.set(index, news.optString(NewsConstants.KEY_TITLE, newsTitles.get(index)));
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, and the loaded
        // text replaces the loading text.
        adapter.notifyDataSetChanged();
        // An article that loads off screen leaves the share, ad and menu on the current article.
        if (index == pager.getCurrentItem()) {
            selectNews(nid);
        }
    }

    void onNewsFailed(String nid) {
        failed.add(nid);
        // The rebuild swaps the loading text for the failed text on that nid's page.
        adapter.notifyDataSetChanged();
    }

    /** The article nid is the one shown: the share, the ad line and the menu follow it. */
    void selectNews(String nid) {
        // The title comes from newsTitles, which showNews may have replaced with the server's
        // title.
        shareTitle = newsTitles.get(newsIds.indexOf(nid));
        shareUrl = NewsConstants.HTM_BASE_URL_ALT + "/news/show.php?oid=" + oid + "&nid=" + nid;
        JSONObject news = details.get(nid);
        // The ad line shows only when the article is loaded and its advert flag is "1". Otherwise
        // adText and advertPosition keep the values of the last article that had an ad.
        boolean advert = news != null && "1".equals(news.optString(NewsConstants.KEY_ADVERT_FLAG));
        adView.setVisibility(advert ? View.VISIBLE : View.GONE);
        if (advert) {
            adText = news.optString(NewsConstants.KEY_ADVERT);
            advertPosition = news.optString(NewsConstants.KEY_ADVERT_KEY);
            // The ad's URL is kept as adView's tag; the view itself is what the click listener
            // hands to AdTracker.
            adView.setTag(news.optString(NewsConstants.KEY_ADVERT_URL));
            ((TextView) adView).setText(adText);
        }
        // Rebuilding the menu brings the keep or unkeep label in line with this article.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu goes to FavMenuHandler as the message's obj instead of being filled here;
        // returning true lets it be shown.
        handler.obtainMessage(935, menu).sendToTarget();
        return true;
    }

    /** The favourite item tells whether the article shown is kept. */
    void setupMenu(Menu menu) {
        // Clearing first stops repeated calls on the same menu from stacking duplicate items.
        menu.clear();
        // The kept state is looked up by the nid of the current page, not by currentNews.
        boolean kept = store.isKept(newsIds.get(pager.getCurrentItem()));
        menu.add(0, MENU_KEEP, 0, kept ? R.string.newsdetail_unkeep : R.string.newsdetail_keep)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_SHARE, 0, R.string.newsdetail_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_KEEP:
                NewsModel news = newsAt(pager.getCurrentItem());
                if (store.isKept(news.getNews_id())) {
                    store.delete(news.getNews_id());
                    showToast(getString(R.string.newsdetail_unkept));
                } else {
                    // The kept copy is filed under the news_keeped_columns extra when one was
                    // given, else under its own list column.
                    if (keptColumn != null) {
                        news.setNews_column(keptColumn);
                    }
                    store.add(news);
                    showToast(getString(R.string.newsdetail_kept));
                }
                supportInvalidateOptionsMenu();
                return true;
            case MENU_SHARE:
                // Each tap on share builds a new dialog and keeps it in the dialog field; every
                // button listener is given this activity.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.m1010_sharedialog);
                dialog.findViewById(R.id.btn_wx).setOnClickListener(new WeixinShareClickListener(this));
                dialog.findViewById(R.id.btn_pyq).setOnClickListener(new WeixinCircleShareClickListener(this));
                dialog.findViewById(R.id.btn_xlwb).setOnClickListener(new SinaShareClickListener(this));
                dialog.findViewById(R.id.btn_qq).setOnClickListener(new QqShareClickListener(this));
                dialog.findViewById(R.id.btn_qqzone).setOnClickListener(new QzoneShareClickListener(this));
                dialog.findViewById(R.id.btn_close).setOnClickListener(new DismissClickListener(this));
                dialog.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Slides the bottom bar out (or back in when it is hidden). */
    void animateHide(View view, boolean hidden) {
        view.setVisibility(View.VISIBLE);
        // Example: with a 120-pixel bar, hidden false runs translationY from 0 to 120, sliding it
        // out of view, and hidden true runs from 120 to 0. A height of 0, before the first layout,
        // makes the slide do nothing.
        float height = view.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", hidden ? height : 0, hidden ? 0 : height);
        // It ends after animateShow's, which flips barHidden.
        animator.setDuration(300);
        animator.addListener(new FavHideAnimListener(this, view));
        animator.start();
    }

    /** Fades the show button in (or out when the bar is hidden). */
    void animateShow(View view, boolean hidden) {
        view.setVisibility(View.VISIBLE);
        // hidden true fades the button from 1 to 0, and hidden false fades it from 0 to 1; setting
        // it VISIBLE first lets a hidden button fade in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", hidden ? 1 : 0, hidden ? 0 : 1);
        animator.setDuration(200);
        animator.addListener(new FavToggleAnimListener(this, view));
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Opened from a push, the article may be all there is of the app: Back goes on to the main frame.
        if ("xg_push".equals(come4)) {
            // MainA is started before the call to super.onBackPressed, so it opens as this screen
            // finishes.
            startActivity(new Intent(this, MainA.class));
        }
        super.onBackPressed();
    }

    /** One page per article: its title, time and text, in the chosen text size. */
    class NewsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per nid, so every parallel list must be at least this long.
            return newsIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate the pages; this
            // is how loaded or failed articles replace the placeholder.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = getLayoutInflater().inflate(R.layout.m1010_newsdetail_page, container, false);
            String nid = newsIds.get(position);
            JSONObject news = details.get(nid);
            ((TextView) page.findViewById(R.id.news_title)).setText(newsTitles.get(position));
            ((TextView) page.findViewById(R.id.news_time)).setText(TimeUtils.relativeTimeWithBase(
                    TimeUtils.currentUnixTime(NewsDetailViewFA.this), newsTimes.get(position)));
            TextView content = (TextView) page.findViewById(R.id.news_content);
            // The size is 14 + 2 * textSize sp: 0 gives 14, 2 gives 18 and 4 gives 22.
            content.setTextSize(14 + 2 * textSize);
            if (news != null) {
                String html = news.optString(NewsConstants.KEY_CONTENT_HTML);
                // The HTML content is rendered through Html.fromHtml when present; a missing or
                // empty HTML field falls back to the plain content field.
                content.setText(html.isEmpty() ? news.optString(NewsConstants.KEY_CONTENT) : Html.fromHtml(html));
            } else {
                content.setText(failed.contains(nid) ? R.string.newsdetail_failed : R.string.newsdetail_loading);
            }
            // Tapping the text toggles the bottom bar in the same way as the show button.
            content.setOnClickListener(new FavToggleBarClickListener(NewsDetailViewFA.this));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page on screen, so contentView follows the current
            // article's text view.
            contentView = ((View) object).findViewById(R.id.news_content);
        }
    }
}
