/*
 * Runs the phone-number registration screen: it checks the phone, password, nickname and
 * verification code fields, then posts form data with OkHttp to request an SMS code or to
 * register. checkRegisterInput and checkVerifyCode copy the trimmed field text into the phone,
 * password, nickname and verifyCode fields, which the request builders and the UserApi-based
 * AsyncTasks read later. A 120-second resend countdown is stored in SharedPreferences as a start
 * time in epoch seconds ("timeback_start") plus the seconds left ("timeback"). This lets onResume
 * pick the countdown up again after a pause. While it runs, CountdownTask posts message 898 to the
 * handler once a second.
 */
package com.rensadex.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.ProgressDialogHelper;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.mxxxx.account.LoginData;
import com.rensadex.finance.mxxxx.user.PhoneValidator;
import com.rensadex.finance.mxxxx.user.UserApi;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXRegisterA extends BaseActivity {

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText verifyEdit;
	private EditText nicknameEdit;

	Button verifyButton;

	private TextInputLayout phoneLayout, pwdLayout, verifyLayout,
			nicknameLayout;

	/**
	 * Filled by checkRegisterInput (phone) and checkVerifyCode (verifyCode) on each click, so they
	 * always hold the values from the last validation and not the live field text.
	 */
	private String phone;
	private String verifyCode;
	String nickname;
	String password;
	String responseText, errorResponse, errorNo, userId, mobile, image, md5Password;
	
	String signKey;
	private String time;

	private ProgressDialog progressDialog;
	private ProgressDialogHelper loadingHelper;

	private boolean rememberPWD;
	private boolean rememberUSN;

	private boolean ready;

	/**
	 * Holds both the saved login values used to prefill the form and the countdown keys; opened in
	 * onCreate, so onResume relies on onCreate having run first.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * One Timer serves the whole activity, while timerTask is always replaced by a new
	 * CountdownTask and never rescheduled, because java.util.Timer rejects a TimerTask that has
	 * been cancelled or already scheduled.
	 */
	Timer timer;
	TimerTask timerTask;

	Handler handler = new RegisterHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Example: with a stored start of 1000 and a current time of 1050, 1050 < 1120 holds, so
		// "timeback" becomes 120 - 50 = 70 and ticking restarts; once 120 seconds have passed, no
		// task is scheduled.
		if (prefs.getLong("timeback_start", 0) > 0) {
			if (prefs.getLong("timeback_start", 0) + 120 > System
					.currentTimeMillis() / 1000) {
				SharedPreferences.Editor settingEditor = prefs.edit();
				settingEditor
						.putInt(
								"timeback",
								120 - (int) (System.currentTimeMillis() / 1000 - prefs
										.getLong("timeback_start", 0)));
				settingEditor.commit();

				// Cancels any running countdown first so that two tasks never post ticks at once.
				if (timerTask != null) {
					timerTask.cancel();
				}

				timerTask = new CountdownTask();
				timer.schedule(timerTask, 0, 1000);

			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ticking stops while the screen is hidden; time spent away still counts, because onResume
		// recomputes the remainder from the stored start.
		if (timerTask != null) {
			timerTask.cancel();
		}

		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Log.e("ZXK", "getparent:" + getParent());
			// The "from" extra marks an entry that should return to MainA rather than just close
			// this screen.
			if (getIntent().getStringExtra("from") != null) {
				Intent intent = new Intent(this, MainA.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * onPreExecute shows the shared progress dialog on the UI thread, doInBackground calls
	 * UserApi.register, and onPostExecute dismisses the dialog before handing the result to
	 * handleRegisterResult.
	 */
	class RegisterTask extends AsyncTask<String, String, LoginData> {

		private UserApi userApi;

		@Override
		protected void onPreExecute() {
			userApi = new UserApi();
			loadingHelper.showProgress(progressDialog, "请稍等...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			handleResult(result);
		}

		/**
		 * The varargs are ignored; the fields set by the last validation are read at run time on
		 * the background thread.
		 */
		protected LoginData request(String... params) {
			return userApi.register(phone, password, verifyCode,
					TimeUtils.currentUnixTime(MXXXXRegisterA.this));
		}

		protected void handleResult(LoginData result) {
			loadingHelper.dismissProgress(progressDialog);
			handleRegisterResult(result);
		}

	}

	class SendSmsTask extends AsyncTask<String, String, LoginData> {

		private UserApi userApi;

		@Override
		protected void onPreExecute() {

			userApi = new UserApi();
			loadingHelper.showProgress(progressDialog, "请稍等...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			handleResult(result);
		}

		protected LoginData request(String... params) {
			return userApi.requestVerifyCode(phone,
					TimeUtils.currentUnixTime(MXXXXRegisterA.this));
		}

		protected void handleResult(LoginData result) {
			loadingHelper.dismissProgress(progressDialog);
			handleSendSmsResult(result);
		}

	}

	/**
	 * run executes on the Timer's own thread, so it only posts a message and leaves any UI work to
	 * the handler.
	 */
	class CountdownTask extends java.util.TimerTask {

		@Override
		public void run() {

			handler.sendEmptyMessage(898);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_reg);

		String content = getIntent().getStringExtra("content");
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		// The extra back link is shown only for the "from" entry path and reuses the same
		// navigation rule.
		if (getIntent().getStringExtra("from") != null) {
			TextView backTextview = (TextView) findViewById(R.id.tourist);
			backTextview.setVisibility(View.VISIBLE);
			backTextview.setOnClickListener(new RegisterBackClickListener(this));

		}

		ready = true;
		progressDialog = new ProgressDialog(this);
		loadingHelper = new ProgressDialogHelper();
		timer = new Timer();
		usernameEdit = (EditText) findViewById(R.id.edit_name);
		passwordEdit = (EditText) findViewById(R.id.edit_phone);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		verifyEdit = (EditText) findViewById(R.id.et_verify);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		phoneLayout = (TextInputLayout) findViewById(R.id.tl_username);
		pwdLayout = (TextInputLayout) findViewById(R.id.tl_pwd);
		verifyLayout = (TextInputLayout) findViewById(R.id.tl_verify);
		nicknameLayout = (TextInputLayout) findViewById(R.id.tl_nickname);

		phoneLayout.setErrorEnabled(true);
		pwdLayout.setErrorEnabled(true);
		verifyLayout.setErrorEnabled(true);
		nicknameLayout.setErrorEnabled(true);

		prefs = getSharedPreferences("zxklogin_config",
				Context.MODE_MULTI_PROCESS);
		String username = prefs.getString("usertel", "");
		String savedPassword = prefs.getString("password", "");
		// The username flag defaults to on and the password flag to off; the password flag also
		// fills in the username, so a saved password never appears alone.
		rememberUSN = prefs.getBoolean("username_flag", true);
		rememberPWD = prefs.getBoolean("password_flag", false);
		if (rememberUSN) {
			usernameEdit.setText(username);
		}
		if (rememberPWD) {
			usernameEdit.setText(username);
			passwordEdit.setText(savedPassword);
		}

	}

	public void doRegister() {
		// The first 8 characters of the Unix time string, plus a fixed suffix, are passed to
		// TimeUtils.signKey; a time string shorter than 8 characters would make substring throw.
		time = TimeUtils.currentUnixTime(this);
		signKey = TimeUtils.signKey(time.substring(0, 8) + "YOUR_SIGN_SALT");
		Log.e("ZXK", "doRegister----time:" + time);

		final OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = new FormEncodingBuilder()
				.add("mobile", phone)
				.add("password", password)
				.add("yzm", verifyCode).add("nickname", nickname).build();
		final Request request = new Request.Builder()
				.url("http://api.example/Interface/reg").post(requestBody)
				.build();

		// enqueue returns at once, and the outcome arrives on an OkHttp worker thread in the
		// callback built with this activity.
		client.newCall(request).enqueue(new RegisterStatusCallback(this));
	}

	public void sendVerifySms() {

		final OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = new FormEncodingBuilder()
				.add("mobile", phone).build();
		final Request request = new Request.Builder()
				.url("http://api.example/SendSms/index").post(requestBody)
				.build();

		client.newCall(request).enqueue(new RegisterErrorCallback(this));
	}

	/**
	 * 点击事件处理
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.edit_submit:
			// The checks short-circuit in order: the verify code is checked only after the other
			// fields pass, and network availability is checked last; the keyboard is hidden before
			// the request is sent.
			if (checkRegisterInput() && checkVerifyCode() && NetUtils.isNetworkAvailable(MXXXXRegisterA.this)) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
				doRegister();
			}
			break;
		case R.id.backbtn:
			Log.e("ZXK", "backbtn");
			finish();
			break;
		case R.id.btn_verify:
			// Requesting an SMS needs only the phone, password and nickname to be valid, not the
			// verify code.
			if (checkRegisterInput() && NetUtils.isNetworkAvailable(MXXXXRegisterA.this)) {
				sendVerifySms();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops at the first failing field and leaves later fields unchecked with any old error still
	 * shown; for example, phone "123" gets "位数错误" and the password is not inspected. It also
	 * re-registers the nickname editor listener on every call.
	 */
	private boolean checkRegisterInput() {

		nicknameEdit.setOnEditorActionListener(new RegisterEditorActionListener(
				this));
		phone = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		nickname = nicknameEdit.getText().toString().trim();

		boolean flag = false;
		if (phone.equals("")) {
			phoneLayout.setError("手机号不能为空！");
		} else {
			// Only a minimum length is checked here; strings of 11 or more characters go on to
			// PhoneValidator.
			if (phone.length() < 11) {
				phoneLayout.setError("位数错误");
			} else if (!PhoneValidator.isValidPhone(phone)) {
				phoneLayout.setError("非手机号");
			} else {
				phoneLayout.setError(null);
				if (password.equals("")) {
					pwdLayout.setError("密码不能为空！");
				} else {
					if (password.length() < 6) {
						pwdLayout.setError("最低6位密码");
					} else {
						pwdLayout.setError(null);
						if (nickname.equals("")) {
							nicknameLayout.setError("昵称不能为空！");
						} else {
							nicknameLayout.setError(null);
							flag = true;
						}

					}
				}

			}
		}
		return flag;

	}

	private boolean checkVerifyCode() {

		// Unlike the other fields, this value is not trimmed; any length of 4 or more is accepted.
		verifyCode = verifyEdit.getText().toString();
		boolean flag = false;
		if (verifyCode == null || verifyCode.equals("")) {
			verifyLayout.setError("验证码不能为空！");
		} else {
			if (verifyCode.length() < 4) {
				verifyLayout.setError("4位验证码");
			} else {
				verifyLayout.setError(null);
				flag = true;
			}
		}
		return flag;

	}

	@SuppressLint("NewApi")
	private void startSendSmsTask() {
		SendSmsTask sendSmsTask = new SendSmsTask();

		// Before Honeycomb, execute already ran tasks in parallel; on later versions the thread
		// pool is named explicitly so the task does not wait on the serial default. The empty
		// strings are ignored by request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sendSmsTask.execute("", "", "");
		} else {
			sendSmsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "",
					"", "");
		}
	}

	@SuppressLint("NewApi")
	private void startRegisterTask() {
		RegisterTask registerTask = new RegisterTask();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			registerTask.execute("", "", "");
		} else {
			registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "",
					"", "");
		}
	}

	/**
	 * A null result is dropped silently, and a null message is shown as a network failure. Code
	 * "0" shows the server message, records the current second as the start and begins the
	 * 120-second countdown.
	 */
	private void handleSendSmsResult(LoginData loginData) {
		if (loginData != null) {
			if (loginData.getMsg() == null) {
				Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, loginData.getMsg(), Toast.LENGTH_SHORT)
						.show();
				if ("0".equals(loginData.getCode())) {
					SharedPreferences.Editor settingEditor = prefs.edit();
					settingEditor.putInt("timeback", 120);
					settingEditor.putLong("timeback_start",
							System.currentTimeMillis() / 1000);
					settingEditor.commit();

					if (timerTask != null) {
						timerTask.cancel();
					}

					timerTask = new CountdownTask();
					timer.schedule(timerTask, 0, 1000);

				}
			}
		}
	}

	/**
	 * Code "0" means success: a long toast asks the user to log in, and the screen closes. Any
	 * other code shows the server message, or a network-failure text if there is none.
	 */
	private void handleRegisterResult(LoginData loginData) {
		if (loginData != null) {
			if (!"0".equals(loginData.getCode())) {
				if (loginData.getMsg() == null) {
					Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(this, loginData.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "注册成功，请用注册的手机号和密码登录",
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling; the "from" path still launches MainA.
		if (getIntent().getStringExtra("from") != null) {
			Intent intent = new Intent(this, MainA.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

}
