/*
 * Hosts a news screen: onCreate sets up the toolbar, a GIF progress view, an ad button and a share
 * button, then places a NewsFragment into fragment_container. The fragment receives the activity's
 * launch extras as its arguments. While the screen is shown, onResume runs ActivityChecker and
 * starts the analytics session, and onPause ends that session.
 */
package com.rensadex.finance.a1024.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppInitUtil;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.DensityUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.a1024.gif.GifView;
import com.rensadex.finance.a1024.news.NewsFragment;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;

public class A1024MarketNewspaperFA extends BaseActivity {

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityChecker.check(this, true);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1024_a);

		// Each tap goes to OpenTradeClickListener, which holds this activity as the context for
		// the share call.
		findViewById(R.id.btn_zxk).setOnClickListener(new OpenTradeClickListener(this));


		// The toolbar becomes the action bar so its up arrow arrives as android.R.id.home in
		// onOptionsItemSelected; the title is hidden.
		setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		refreshView = (GifView) this.findViewById(R.id.gifview_refresh);
		refreshView.setGifImageType(GifView.GifImageType.COVER);
		// Both dimensions are given in dp and converted through DensityUtils for this screen
		// before being applied.
		refreshView.setGifSize(DensityUtils.dpToPx(A1024MarketNewspaperFA.this, 45.0F), DensityUtils.dpToPx(A1024MarketNewspaperFA.this, 9.0F));
		refreshView.setGifImage(R.drawable.a1024_progresbar);

		AppInitUtil.init(this);
		setupAdButton();
		Fragment fragment = new NewsFragment();
		// The launch extras are handed over unchanged, so NewsFragment reads the same keys this
		// activity was started with; a null extras bundle passes through as null arguments.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setupAdButton() {
		openAdButton = (Button)findViewById(R.id.openAD);
		// The button is bound under the placement key "STOCK"; what it shows and opens is decided
		// by AppNavigator.
		AppNavigator.bindAdButton(getActivityContext(), openAdButton, "STOCK");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity and reports the item as handled; every other item goes to the
		// superclass, whose answer is returned.
		boolean retValue = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}

		return retValue;
	}

	private Button openAdButton;
	private SharedPreferences preferences;
	private boolean firstLoad = true;
	GifView refreshView;
	private String adSlotId;
	private String pendingTitle;
}
