/*
 * Builds the news tab from news source "1". onViewCreated wires up the pager, tabs, editor grids
 * and click listeners, and showChannels reloads the channel lists from the database into both
 * grids and the pager. The editor's state (expanded, the panel, both grids and adapters, the host)
 * is kept in static fields shared by every instance, and each onViewCreated overwrites it. A tap
 * in a grid moves a NewsConfig between the two adapters at once and starts the flying animation 50
 * ms later. applyChannels writes the order of both adapters back to the database and rebuilds the
 * tabs.
 */
package com.rensadex.finance.m1010.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensadex.finance.R;
import com.rensadex.finance.m1010.data.NewsConfig;
import com.rensadex.finance.m1010.store.NewsStore;
import com.rensadex.finance.m1010.ui.M1010_NewsA;
import com.rensadex.finance.m1010.view.ChannelAdapter;
import com.rensadex.finance.m1010.view.DragAdapter;
import com.rensadex.finance.m1010.view.DragGrid;
import com.rensadex.finance.m1010.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The news tab's body: the shown channels of table newsconfig, in position order, as tabs over a
 * pager of their news lists, and the channel editor (editPanel) under the expand button. In the
 * editor dragGrid holds the shown channels (a tap hides one, a long press drags it to another
 * place) and tabGrid the hidden ones (a tap shows one). The editor's changes are stored and become
 * the tabs when the host reloads them ("完成", or closing the editor with the expand button).
 */
public class SlidingTabsBasicFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Type of the extra last page. It is never stored in newsconfig; showChannels appends it, and
     * getItem returns RssFragment for it.
     */
    static final String RSS_TYPE = "NEWS_RSS";
    /**
     * True while the editor is open or opening; setExpanded uses it to ignore a request for the
     * state it is already in.
     */
    static boolean expanded;
    static boolean gridHidden;
    static View editPanel;
    static M1010_NewsA newsTabs;
    static DragAdapter gridAdapter;
    static ChannelAdapter tabAdapter;
    static GridView tabGrid;
    static DragGrid dragGrid;

    /**
     * Reset to -1 by every reload in showChannels.
     */
    int currentPage = -1;
    List<NewsConfig> newsConfigs;
    /**
     * onItemClick ignores every tap while this is true.
     */
    boolean animating;

    private final Handler handler = new Handler();
    private NewsStore store;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an M1010_NewsA; any other activity makes this cast throw
        // ClassCastException.
        newsTabs = (M1010_NewsA) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m1010_sliding_tabs_f, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        store = new NewsStore(getActivity(), "1");
        newsConfigs = store.getConfigs(true);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        editPanel = view.findViewById(R.id.edit_panel);
        dragGrid = (DragGrid) view.findViewById(R.id.drag_grid);
        tabGrid = (GridView) view.findViewById(R.id.tab_grid);
        // Reset here because the static values may still hold an earlier view's state.
        expanded = false;
        gridHidden = false;

        viewPager.setAdapter(new PageAdapter());
        viewPager.setPageTransformer(false, new ScaleTransformer(this));
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        view.findViewById(R.id.btn_expand).setOnClickListener(new ExpandClickListener(this));
        view.findViewById(R.id.btn_done).setOnClickListener(new TabsClickListener(this));
        editPanel.setOnClickListener(new CollapseClickListener(this));
        dragGrid.setOnItemClickListener(this);
        tabGrid.setOnItemClickListener(this);
        // A null type matches no channel, so the first page is shown.
        showChannels(null);
    }

    /**
     * Reads the channels into the tabs and the editor's grids, and shows the page of the channel
     * newsType (the first page when that channel is hidden now).
     */
    private void showChannels(String newsType) {
        newsConfigs = store.getConfigs(true);
        // The grid gets a copy made before the feeds entry is appended, so the editor never shows
        // the feeds page and saveConfigs never receives RSS_TYPE.
        gridAdapter = new DragAdapter(getActivity(), new ArrayList<NewsConfig>(newsConfigs));
        // The feeds page comes after the channels; the channel editor leaves it out.
        newsConfigs.add(new NewsConfig(RSS_TYPE, getString(R.string.rss_page_title)));
        dragGrid.setAdapter(gridAdapter);
        // Hidden channels come straight from the rows whose _ischecked is 0.
        tabAdapter = new ChannelAdapter(getActivity(), store.getConfigs(false));
        tabAdapter.setHidden(true);
        tabGrid.setAdapter(tabAdapter);

        currentPage = -1;
        // Because getItemPosition returns POSITION_NONE, this drops every page and rebuilds them
        // all; getItemId then lets a moved channel find its existing fragment again.
        viewPager.getAdapter().notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        int page = 0;
        // The last match wins and no match leaves page 0. Example: types [A, B, NEWS_RSS] with
        // newsType "B" gives page 1.
        for (int i = 0; i < newsConfigs.size(); i++) {
            if (newsConfigs.get(i).getNews_type().equals(newsType)) {
                page = i;
            }
        }
        viewPager.setCurrentItem(page, false);
    }

    /** Stores the editor's channels in newsconfig and shows them, staying on the channel newsType. */
    public void applyChannels(String newsType) {
        // Shown channels get positions 1..n with _ischecked 1, and hidden ones n+1 onward with
        // _ischecked 0.
        store.saveConfigs(gridAdapter.getItems(), tabAdapter.getItems());
        showChannels(newsType);
    }

    /** Fades the editor in or out; ToggleAnimatorListener hides it once a fade-out ends. */
    static void setExpanded(boolean expand) {
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        // Opening fades alpha from 0 to 1 and closing fades it from 1 to 0, always from the end
        // value rather than the current alpha.
        ObjectAnimator fade = ObjectAnimator.ofFloat(editPanel, "alpha", expand ? 0f : 1f, expand ? 1f : 0f);
        fade.addListener(new ToggleAnimatorListener(editPanel));
        fade.start();
    }

    /** Closes the editor; changes not yet stored stay in it. */
    static void collapseGrid() {
        setExpanded(false);
    }

    /** Closes the editor with its changes stored and shown as the tabs. */
    void collapsePanel() {
        // The host reloads before the fade-out starts.
        newsTabs.reload();
        collapseGrid();
    }

    /**
     * A tap in one grid moves the channel to the end of the other; a copy of its cell flies there.
     * A move waits for the one before it, and the last shown channel stays.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one channel left in dragGrid, its tap is ignored, so at least one channel always
        // stays shown.
        if (animating || (parent == dragGrid && gridAdapter.getCount() == 1)) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // A snapshot of the tapped cell at its current size; this copy is what flies.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(bitmap);
        if (parent == dragGrid) {
            // Dragging is switched off before the removal, so the tap is treated as a move and not
            // a drag.
            gridAdapter.setDragging(false);
            NewsConfig config = gridAdapter.remove(position);
            tabAdapter.add(config);
            // The runnable gets the channel's new index, the last one in the hidden grid, and runs
            // 50 ms after the adapters change.
            handler.postDelayed(new GridToTabRunnable(this, image, location, config, tabAdapter.getCount() - 1), 50);
        } else {
            NewsConfig config = tabAdapter.remove(position);
            gridAdapter.add(config);
            // Same as above in the other direction: the channel ends up last among the shown
            // channels.
            handler.postDelayed(new TabToGridRunnable(this, image, location, config, gridAdapter.getCount() - 1), 50);
        }
    }

    /** Flies the copy of a moved cell from one window location to another over the editor. */
    void animateItem(ImageView imageView, int[] from, int[] to, NewsConfig config, GridView gridView) {
        // The editor panel must be a ViewGroup, and the copy is added to it with FrameLayout
        // parameters.
        ViewGroup layer = (ViewGroup) editPanel;
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        layer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Window coordinates become panel coordinates: a cell at (300, 500) in a panel at (0, 200)
        // starts at (300, 300).
        TranslateAnimation move = new TranslateAnimation(from[0] - origin[0], to[0] - origin[0],
                from[1] - origin[1], to[1] - origin[1]);
        move.setDuration(300);
        // DragAnimationListener receives the layer, the copy and the target grid for when the move
        // ends.
        move.setAnimationListener(new DragAnimationListener(this, layer, imageView, gridView));
        imageView.startAnimation(move);
    }

    /**
     * A news list per shown channel of the news source "1", then the feeds; a channel keeps its
     * page when moved.
     */
    class PageAdapter extends FragmentPagerAdapter {
        PageAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return newsConfigs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsConfigs.get(position).getNews_name();
        }

        @Override
        public long getItemId(int position) {
            // Hashing the type keeps a channel's id the same when its position changes; RSS_TYPE
            // gets its id the same way.
            return newsConfigs.get(position).getNews_type().hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds all of them.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            if (RSS_TYPE.equals(newsConfigs.get(position).getNews_type())) {
                return new RssFragment();
            }
            NewsFragment fragment = new NewsFragment();
            Bundle args = new Bundle();
            args.putString("news_column", newsConfigs.get(position).getNews_type());
            // Every news page uses source "1", the same source as the store opened in
            // onViewCreated.
            args.putString("oid", "1");
            fragment.setArguments(args);
            return fragment;
        }
    }
}
