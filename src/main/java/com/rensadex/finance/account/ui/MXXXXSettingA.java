/*
 * Runs the settings screen: on creation it reads each stored preference through ActivityChecker
 * and mirrors it into a SwitchCompat or the ringtone label, and only then attaches a dedicated
 * change listener to each switch. Because every setChecked call happens before any listener
 * exists, loading the initial state never triggers a listener. The ringtone row opens the system
 * ringtone picker with request code 123, and onActivityResult stores the picked URI and title back
 * through ActivityChecker. Package-visible helpers start and stop M1005LiveS for code that holds
 * this activity.
 */
package com.rensadex.finance.account.ui;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.m1005.model.M1005LiveS;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;

public class MXXXXSettingA extends BaseActivity {

	private SwitchCompat nightSwitch;
	SwitchCompat liveStateHighSwitch;
	SwitchCompat liveStateMidSwitch;
	SwitchCompat liveStateLowSwitch;
	private TextView ringtoneText;
	private SwitchCompat liveSilentNightSwitch;
	private SwitchCompat liveStatusBarRefreshSwitch;
	SwitchCompat newsNotifySwitch;
	SwitchCompat refresh10sSwitch;
	SwitchCompat refresh5sSwitch;
	SwitchCompat liveSelfRefreshSwitch;

	/**
	 * Built with this activity, like every listener below, so it can reach the activity's switches
	 * and helpers.
	 */
	Handler handler = new SettingHandler(this);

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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_setting);

		newsNotifySwitch = (SwitchCompat) findViewById(R.id.switch_news_notify);
		nightSwitch = (SwitchCompat) findViewById(R.id.switch_night);
		liveSelfRefreshSwitch = (SwitchCompat) findViewById(R.id.switch_live_selffresh);
		liveStatusBarRefreshSwitch = (SwitchCompat) findViewById(R.id.switch_live_statebarfresh);
		liveStateHighSwitch = (SwitchCompat) findViewById(R.id.switch_live_statehigh);
		liveStateMidSwitch = (SwitchCompat) findViewById(R.id.switch_live_statemid);
		liveStateLowSwitch = (SwitchCompat) findViewById(R.id.switch_live_statelow);
		liveSilentNightSwitch = (SwitchCompat) findViewById(R.id.switch_live_slientnight);
		ringtoneText = (TextView) findViewById(R.id.tv_chooselivenotifysounds);
		refresh10sSwitch = (SwitchCompat) findViewById(R.id.switch_refresh_10s);
		refresh5sSwitch = (SwitchCompat) findViewById(R.id.switch_refresh_5s);

		// Shows the stored ringtone name right away, before any picker result arrives.
		ringtoneText.setText(ActivityChecker.getRingtoneName(this));

		if (ActivityChecker.isNewsNotifyEnabled(this)) {
			newsNotifySwitch.setChecked(true);
		} else {
			newsNotifySwitch.setChecked(false);
		}

		if (ActivityChecker.isNightMode(this)) {
			nightSwitch.setChecked(true);
		} else {
			nightSwitch.setChecked(false);
		}

		// The stored interval is compared as a string: "10" and "5" each turn on one switch and
		// force the other off, and any other value leaves both off, so at most one is ever
		// checked. A null value would throw here.
		if (ActivityChecker.getRefreshInterval(this).equals("10")) {
			refresh10sSwitch.setChecked(true);
			refresh5sSwitch.setChecked(false);
		} else if (ActivityChecker.getRefreshInterval(this).equals("5")) {
			refresh5sSwitch.setChecked(true);
			refresh10sSwitch.setChecked(false);
		} else {
			refresh10sSwitch.setChecked(false);
			refresh5sSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveSelfRefresh(this)) {
			liveSelfRefreshSwitch.setChecked(true);
		} else {
			liveSelfRefreshSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveStatusBarRefresh(this)) {
			liveStatusBarRefreshSwitch.setChecked(true);
		} else {
			liveStatusBarRefreshSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveStateHigh(this)) {
			liveStateHighSwitch.setChecked(true);
		} else {
			liveStateHighSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveStateMid(this)) {
			liveStateMidSwitch.setChecked(true);
		} else {
			liveStateMidSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveStateLow(this)) {
			liveStateLowSwitch.setChecked(true);
		} else {
			liveStateLowSwitch.setChecked(false);
		}

		if (ActivityChecker.isLiveSilentNight(this)) {
			liveSilentNightSwitch.setChecked(true);
		} else {
			liveSilentNightSwitch.setChecked(false);
		}

		// Listeners are attached only after every switch holds its stored state; attaching them
		// earlier would make the setChecked calls above fire them.
		newsNotifySwitch
				.setOnCheckedChangeListener(new PushSwitchCheckedListener(this));

		nightSwitch.setOnCheckedChangeListener(new SettingCheckedListener(this));

		refresh10sSwitch
				.setOnCheckedChangeListener(new AutoRefresh10Listener(this));

		refresh5sSwitch
				.setOnCheckedChangeListener(new AutoRefresh5Listener(this));

		liveSelfRefreshSwitch
				.setOnCheckedChangeListener(new ToggleGroupListener(this));

		liveStatusBarRefreshSwitch
				.setOnCheckedChangeListener(new SwitchListener(this));

		// Each switch gets its own listener instance, wired exactly as written; changing a
		// listener means checking which switch it is attached to here.
		liveStateHighSwitch
				.setOnCheckedChangeListener(new PushSwitchListener(this));

		liveStateMidSwitch
				.setOnCheckedChangeListener(new VibrateSwitchListener(this));

		liveStateLowSwitch
				.setOnCheckedChangeListener(new SettingNotifyCheckedListener(
						this));

		liveSilentNightSwitch
				.setOnCheckedChangeListener(new SilentNightSwitchListener(this));

	}

	/**
	 * 点击事件处理
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseringtone:
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "选择快讯铃声");// 设置对话框的标题
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);// 设置可选铃声的类型，此处为通知铃声
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			// The request code 123 must match the check in onActivityResult, or the picked
			// ringtone is never saved.
			startActivityForResult(intent, 123);// 返回值的处理在onActivityResult
			break;

		default:
			break;
		}
	}

	@Override
	// 铃声选择的onActivityResult结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other request code is ignored, so the stored ringtone stays
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == 123) {
			// 选择铃声的代码
			Uri pickedUri = (Uri) data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// A null URI is skipped; otherwise the URI is saved first, then its title is looked
			// up, shown and saved so the label is correct on the next launch.
			if (pickedUri != null) {

				ActivityChecker.setRingtoneUri(this, pickedUri.toString());
				Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
				String title = ringtone.getTitle(this);
				ringtoneText.setText(title);
				ActivityChecker.setRingtoneTitle(this, title);
			}
		}
	}

	/**
	 * Starts M1005LiveS with an explicit intent; stopLiveService stops it with a matching intent.
	 */
	final void startLiveService() {
		startService(new Intent(this, M1005LiveS.class));
	}

	final void stopLiveService() {
		stopService(new Intent(this, M1005LiveS.class));
	}

}
