/*
 * Handles a push notification tap: the news id, type and publish time come from intent extras, and
 * the title comes from the "notification" preferences. onStart posts MSG_OPEN through
 * PushMessageHandler, which calls openNewsDetail after onStart has returned. openNewsDetail
 * launches NewsDetailViewFA with one-item lists, clears the stored preferences and finishes this
 * activity.
 */
package com.rensadex.finance.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppInitUtil;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1010.ui.NewsDetailViewFA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PushNewsFA2 extends BaseActivity {

	@Override
	protected void onStart() {
		super.onStart();
		// Nothing is opened when the intent has no extras; in that case preferences also stays
		// unset.
		Bundle params = this.getIntent().getExtras();
		if (params != null) {
			newsId = params.getString("nid");
			newsType = params.getString("type");
			publishTime = params.getString("publish");
			preferences = getSharedPreferences("notification", MODE_PRIVATE);
			newsTitle =preferences.getString("news_title", "");
			// Posting instead of calling directly defers the open to a later turn of the main
			// looper.
			Message msg = handler.obtainMessage();
			msg.what = MSG_OPEN;
			msg.obj = newsId;
			handler.sendMessage(msg);
		}
	}

	public void openNewsDetail(String nid,String title,String ptime,String targetUrl) {
		// A null or empty time is replaced with TimeUtils.currentUnixTime, so the detail screen
		// always gets a time string.
		String time = (ptime==null || ptime.equals(""))?TimeUtils.currentUnixTime(getActivityContext()):ptime;
		// NewsDetailViewFA takes parallel lists, one entry per article; here every list has
		// exactly one entry at index 0. For example, nid "42" goes into ids[0] and is matched with
		// titles[0] and times[0].
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(nid);
		ArrayList<String> titles = new ArrayList<String>();
		titles.add(title);
		ArrayList<String> times = new ArrayList<String>();
		times.add(time);
		ArrayList<String> images = new ArrayList<String>();
		images.add(targetUrl);
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("HTMDATA_NEWS_PUSH");
		Intent intent = new Intent(PushNewsFA2.this, NewsDetailViewFA.class);
		intent.putStringArrayListExtra("newsData_ids", ids);
		intent.putStringArrayListExtra("newsData_titles", titles);
		intent.putStringArrayListExtra("newsData_times", times);
		intent.putStringArrayListExtra("newsData_images", images);
		intent.putStringArrayListExtra("newsData_columns", columns);
		// Position "0" points at the single entry in the lists above.
		intent.putExtra("news_position", "0");
		intent.putExtra("oid", "1");
		intent.putExtra("come4", "xg_push");

		startActivity(intent);
		overridePendingTransition(0, 0);
		// The notification preferences are cleared after the launch, so a stale title is not
		// reused by a later push; this relies on onStart having set preferences.
		preferences.edit().clear().commit();
		// Finishing removes this pass-through screen, so the back button leads past it.
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// It must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1005_pushnews_fa);
		adLayout = (RelativeLayout) this.findViewById(R.id.ad_layout);
		adLayout.setVisibility(View.GONE);
		AppInitUtil.init(this);
	}

	private String newsId;
	String newsTitle;
	String publishTime;
	private String newsType;
	private SharedPreferences preferences;
	private RelativeLayout adLayout;
	/**
	 * The handler is created while the activity is constructed, so it is bound to that thread's
	 * looper, the main thread.
	 */
	private Handler handler = new PushMessageHandler(this);
	/**
	 * The message on which PushMessageHandler opens the news detail.
	 */
	static final int MSG_OPEN = 837;
}
