/*
 * Hosts a tab strip over a ViewPager of PriceListFragment pages and picks one of two tab sets from
 * the static pageFlag: "flag_yb" gives a ten-tab set with its own layout, and any other value
 * gives the thirty-tab market set plus a side drawer of shortcuts. onCreateView builds tabList
 * first, because PageAdapter, created in onViewCreated, reads it for the page count, the titles
 * and each page's arguments. Page 0 is always the custom page, fed from the SelectedStore for
 * pageFlag, and every other page gets its tab key. In market mode, drawer clicks and a broadcast
 * both toggle the drawer through static fields, and onDestroyView unregisters the receiver and
 * resets pageFlag to "hq".
 */
package com.rensadex.finance.price.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.m1010.listener.ConfigNewsListener;
import com.rensadex.finance.m1010.view.SlidingTabLayout;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PricelistSlidingF extends Fragment implements OnClickListener{
	
	private ViewPager viewPager;
	/**
	 * Each entry maps "_key" to the key that pages receive as ex and selected, and "_name" to the
	 * tab title; the list order is the page order.
	 */
	public ArrayList<Map<String, String>> tabList;
	ConfigNewsListener listener;
	private SlidingTabLayout tabLayout;
	/**
	 * Set from outside this class; bindDrawer hands it to DrawerToggle together with the drawer.
	 */
	public static Toolbar toolbar;
	/**
	 * Read when the view is created and by PageAdapter; "flag_yb" selects the alternate tabs, and
	 * onDestroyView puts it back to "hq".
	 */
	public static String pageFlag="";
    private ActionBarDrawerToggle drawerToggle;//和toolbar联系
    /**
     * Static so that PriceListDrawReceiver, a static nested class, can reach the drawer that
     * bindDrawer sets up.
     */
    private static DrawerLayout drawerLayout;
    private static ScrollView leftDrawer;//左边导航栏
    private boolean initialized;
    /**
     * Shared by onClick and PriceListDrawReceiver. Each one first takes the drawer's real state,
     * then flips it after acting.
     */
    static boolean drawerOpen=true;
    private PriceListDrawReceiver drawReceiver;
    int selectedIndex = -1;
    String selectedCode;//自选股票代码
    
    /**
     * Array position i opens page i + 1 in onClick, page 0 being the custom tab; the 29 ids cover
     * market pages 1 to 29, so reordering this array or the market tabs changes which page each
     * drawer item opens. The position in the array, not the number in an id's name, picks the
     * page.
     */
    private int[] drawerItemIds = {
    		R.id.marketlist_draw_01,
    		R.id.marketlist_draw_02,
    		R.id.marketlist_draw_03,
    		R.id.marketlist_draw_30,
    		R.id.marketlist_draw_13,
    		R.id.marketlist_draw_09,
    		R.id.marketlist_draw_10,
    		R.id.marketlist_draw_12,
    		R.id.marketlist_draw_14,
    		R.id.marketlist_draw_17,
    		R.id.marketlist_draw_15,
    		R.id.marketlist_draw_16,
    		R.id.marketlist_draw_11,
    		R.id.marketlist_draw_18,
    		R.id.marketlist_draw_19,
    		R.id.marketlist_draw_20,
    		R.id.marketlist_draw_21,
    		R.id.marketlist_draw_22,
    		R.id.marketlist_draw_23,
    		R.id.marketlist_draw_25,
    		R.id.marketlist_draw_26,
    		R.id.marketlist_draw_27,
    		R.id.marketlist_draw_28,
    		R.id.marketlist_draw_29,
    		R.id.marketlist_draw_04,
    		R.id.marketlist_draw_05,
    		R.id.marketlist_draw_06,
    		R.id.marketlist_draw_07,
    		R.id.marketlist_draw_08,
    		};
    
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    try {
	    	// The cast fails for a host that does not implement ConfigNewsListener, and the
	    	// failure is rethrown naming that host.
	    	listener = (ConfigNewsListener) activity;
	    } catch (Exception e) {
	        throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
	    }
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = null;
	    
	    // The tabs are built before inflating so that PageAdapter, made in onViewCreated, finds
	    // the list filled.
	    if(pageFlag.equals("flag_yb")){
	    	loadYbTabs();
	    	view = inflater.inflate(R.layout.a1006_yb_sliding_fragment, container, false);
	    }else{
	    	loadMarketTabs();
	    	view = inflater.inflate(R.layout.a1006_sliding_f, container, false);
	    }
	    viewPager = (ViewPager)view.findViewById(R.id.viewpager);
	    tabLayout = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs);
	    return view;
	}
	
	/**
	 * Builds the market tabs in page order: the custom tab first, then twenty-nine keyed tabs
	 * whose positions 1 to 29 are the pages the drawer items open.
	 */
	public synchronized void loadMarketTabs(){
		tabList = new ArrayList<Map<String, String>>();
		Map<String, String> tab = new HashMap<String, String>();
		tab.put("_key", "CUSTOM");
		tab.put("_name", "自选");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "GJZS");
		tab.put("_name", "股指");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "WGJS");
		tab.put("_name", "贵金属");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "WH");
		tab.put("_name", "外汇");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "TJPME");
		tab.put("_name", "津贵所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "DLPMEC");
		tab.put("_name", "大交所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "SGE");
		tab.put("_name", "上海黄金");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "SHFE");
		tab.put("_name", "上海期货");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "CJMEX");
		tab.put("_name", "长江联合");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "DYYCE");
		tab.put("_name", "大圆银泰");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "TMRE");
		tab.put("_name", "天矿所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "SHXME");
		tab.put("_name", "陕金所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "HBOT");
		tab.put("_name", "新华大宗");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "SJCTM");
		tab.put("_name", "上海金山");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "PMEC");
		tab.put("_name", "广贵所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "CCDPT");
		tab.put("_name", "甬交所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "HJ");
		tab.put("_name", "汇金所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "DZCE");
		tab.put("_name", "电交所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "BECCT");
		tab.put("_name", "北文青铜");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "JZCEC");
		tab.put("_name", "九州商品");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "HNCEC");
		tab.put("_name", "海南大宗");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "QILUCE");
		tab.put("_name", "齐鲁所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "JZMEX");
		tab.put("_name", "江阴周庄");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "NCCE");
		tab.put("_name", "东盟所");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "QDGJ");
		tab.put("_name", "青岛国金");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "LME");
		tab.put("_name", "LME");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "COMEX");
		tab.put("_name", "COMEX");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "NYMEX");
		tab.put("_name", "NYMEX");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "IPE");
		tab.put("_name", "IPE");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "NYBOT");
		tab.put("_name", "纽约期货");
		tabList.add(tab);
	}


	/**
	 * Ten tabs: the custom tab first, then nine keyed tabs, each key passed to its page as both ex
	 * and selected.
	 */
	private void loadYbTabs(){
		tabList = new ArrayList<Map<String, String>>();
		Map<String, String> tab = new HashMap<String, String>();
		tab.put("_key", "CUSTOM");
		tab.put("_name", "自选");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "NJSCAE");
		tab.put("_name", "南京");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "ZNYPJY");
		tab.put("_name", "中南");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "JINMAJIA");
		tab.put("_name", "金马甲");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "CNSCEE");
		tab.put("_name", "南方");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "JSCAEE");
		tab.put("_name", "江苏");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "WJYBK");
		tab.put("_name", "福丽特");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "HUAXIACAE");
		tab.put("_name", "华夏");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "HBCPRE");
		tab.put("_name", "华中");
		tabList.add(tab);
		tab = new HashMap<String, String>();
		tab.put("_key", "LNDDWJS");
		tab.put("_name", "辽宁当代");
		tabList.add(tab);	
	}
	
	/**
	 * Width in pixels of the default display; onViewCreated uses half of it as the tab title
	 * offset, for example 540 on a screen 1080 pixels wide.
	 */
	private int getDisplayWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		 // The colours and night mode are applied again on every resume, so a mode change made
		 // elsewhere shows on return; the strip is then bound to the pager again.
		 if(tabLayout!=null&&viewPager!=null){
			 if (ActivityChecker.isNightMode(getActivity())) {
				 tabLayout.setNightMode(true);
				 tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
				 viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg_night));
			 }else{
				 tabLayout.setNightMode(false);
				 tabLayout.setBackgroundColor(getResources().getColor(R.color.activity_bg));
				 viewPager.setBackgroundColor(getResources().getColor(R.color.activity_bg));
			 }
			
			 tabLayout.setViewPager(viewPager);
		 }	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The adapter is created here, after onCreateView has filled tabList.
		PageAdapter pageAdapter = new PageAdapter(this);
		viewPager.setAdapter(pageAdapter);	
		// ViewPager raises limits below 1 to 1, so the pages next to the current one are still
		// kept alive.
		viewPager.setOffscreenPageLimit(0); 
		if (ActivityChecker.isNightMode(getActivity())) {
			tabLayout.setNightMode(true);
		 }else{
			tabLayout.setNightMode(false);
		 }
		
		tabLayout.setTitleOffset(getDisplayWidth() / 2);
		tabLayout.setViewPager(viewPager);	
		tabLayout.setOnPageChangeListener(new PricePageListener(this));	
		// Opens on tab 0, the custom page.
		tabLayout.setCurrentItem(0);
		// Sends one analytics event each time the view is created, with the event name chosen by
		// mode.
		if (pageFlag.equals("flag_yb")) {
			 MobclickAgent.onEvent(getContext(), "M_WEN_CUSTOM");
			}else{
			 MobclickAgent.onEvent(getContext(), "M_MARKET_CUSTOM");	
			}
		bindDrawer(view);
	}
	
	/**
	 * Reads the stored custom selection for the current pageFlag and closes the store before
	 * returning the string.
	 */
	private String loadCustomSelection() {
		SelectedStore store = new SelectedStore(getActivity(), pageFlag);	
		String code = store.getSelected();		
		store.close();		
		return code;
	}	 
	
	private void bindDrawer(View view){
		// Only market mode has drawer items and a drawer; in "flag_yb" mode no click listeners or
		// receiver are registered here.
		if(!pageFlag.equals("flag_yb")){
			for(int i = 0; i < drawerItemIds.length; i++){
				view.findViewById(drawerItemIds[i]).setOnClickListener(this);
			}
			leftDrawer = (ScrollView) view.findViewById(R.id.left_drawer);		
			drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);
			drawerToggle = new DrawerToggle(this,getActivity(),drawerLayout,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);//和toolbar联系
			drawerToggle.syncState();
			drawerLayout.setDrawerListener(drawerToggle);
			// Registered on the activity for the close action, so any such broadcast toggles the
			// drawer while this view exists.
			drawReceiver = new PriceListDrawReceiver();
			getActivity().registerReceiver(drawReceiver, new IntentFilter("com.rensadex.finance.a1006.receiver.close"));
		}
	}
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// An unmatched id leaves index at -1 and so opens page 0, the custom page; for example the
		// third id in drawerItemIds gives index 2 and page 3.
		int index = -1;
		for(int i = 0; i < drawerItemIds.length; i++){
			if(id == drawerItemIds[i]) index = i;
		}
		int position = index+1;//菜单对应的位置和viewpager中的rel值比对
		// In "flag_yb" mode the drawer is left alone and only the page changes.
		if(!pageFlag.equals("flag_yb")){
		  // 按标记切换左侧导航栏
		  drawerOpen = drawerLayout.isDrawerOpen(leftDrawer);
		  if(drawerOpen){
			drawerLayout.closeDrawer(leftDrawer);
		  }else{
			drawerLayout.openDrawer(leftDrawer);
		   }
		   // After the flip, drawerOpen names the state just asked for: an open drawer reads true,
		   // is closed, and the flag becomes false.
		   drawerOpen = !drawerOpen?true:false;
		}
		viewPager.setCurrentItem(position);
		
	}
	
	class PageAdapter extends FragmentPagerAdapter {
		
		/**
		 * Uses the child fragment manager because the pages live inside this fragment.
		 */
		public PageAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			// Zero pages until onCreateView has built tabList.
			return tabList == null ? 0 : tabList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabList.get(position).get("_name");
		}

		
		@Override
		public int getItemPosition(Object object) {
			// The default PagerAdapter result keeps existing pages where they are when the data
			// set changes.
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			PriceListFragment fragment = new PriceListFragment();
		    Bundle args = new Bundle();
		    args.putString("flag", pageFlag);
		    // Page 0 or any CUSTOM key gets the custom controller with the stored selection and ex
		    // "0"; every other tab passes its key as both selected and ex.
		    if ((position == 0) || ("CUSTOM".equals(tabList.get(position).get("_key")))) {
		      selectedCode = loadCustomSelection();
		      // The custom page adds its edit footer when this is set (PriceListFragment.setupList).
		      getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).edit()
		              .putBoolean("add_edit_view", true).commit();
		      args.putString("selected", selectedCode);
		      args.putString("ex", "0");
		      args.putString("controller", "custom");
		    } else {
		      args.putString("selected", tabList.get(position).get("_key"));
		      args.putString("ex", tabList.get(position).get("_key"));
		      args.putString("controller", "list");
		    }
		    fragment.setArguments(args);
		    return fragment;
		}
		
	}

	/**
	 * Registered only by bindDrawer, after the static drawer fields have been set.
	 */
	public static class PriceListDrawReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.rensadex.finance.a1006.receiver.close".equals(intent.getAction())){
				drawerOpen = PricelistSlidingF.drawerLayout.isDrawerOpen(PricelistSlidingF.leftDrawer);
				Log.e("DrawerReceiver", "drawerlayout_flag:"+drawerOpen);
				if(drawerOpen){
					PricelistSlidingF.drawerLayout.closeDrawer(PricelistSlidingF.leftDrawer);
				 }else{
					PricelistSlidingF.drawerLayout.openDrawer(PricelistSlidingF.leftDrawer);
				 }
				PricelistSlidingF.drawerOpen = PricelistSlidingF.drawerOpen?false:true;
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Reset before the view goes, so the next instance starts in market mode unless pageFlag
		// is set again.
		pageFlag="hq";
		if (drawReceiver != null) {
			getActivity().unregisterReceiver(drawReceiver);
			// Cleared so a later destroy does not unregister a second time, which Android rejects
			// with an exception.
			drawReceiver = null;
		}
		super.onDestroyView();
	}

}
