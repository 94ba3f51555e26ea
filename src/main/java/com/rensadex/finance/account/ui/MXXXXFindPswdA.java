/*
 * Drives password recovery by phone. The verify button checks the phone number and asks the server
 * to text a code. The submit button checks phone, code and new password, then posts them to the
 * recovery endpoint; both requests go through OkHttp, with replies going to callback classes. The
 * validators store trimmed inputs in fields that sendSms and submitReset then read, so the
 * validators must run first. A 120-second resend countdown is kept in preferences as a start time
 * plus the seconds left; while it runs, a Timer messages the handler every second, and onResume
 * restarts it after the screen comes back.
 */
package com.rensadex.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.NetUtils;
import com.rensadex.finance.app.tools.ProgressDialogHelper;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.mxxxx.account.LoginData;
import com.rensadex.finance.mxxxx.user.PhoneValidator;
import com.rensadex.finance.mxxxx.user.UserApi;
import com.umeng.analytics.MobclickAgent;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends BaseActivity {

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Timer timer;
	TimerTask countdownTask;
	private EditText nameInput;
	private EditText passwordInput;
	private EditText verifyInput;
	Button verifyButton;
	String pendingText;
	String resultText;
	String statusText;
	String messageText;
	private ProgressDialog progressDialog;
	private String mobile;
	private String password;
	private String savedText;
	private String verifyCode;
	private boolean usernameFlag;
	private boolean passwordFlag;
	private boolean initialized;
	private ProgressDialogHelper dialogHelper;
	private String cachedText;
	private String extraText;
	String signKey;
	String errorResponse, errorNo, responseText, status, info;
	private String requestTime;
	private TextInputLayout usernameLayout;
	private TextInputLayout verifyLayout;
	private TextInputLayout passwordLayout;
	/**
	 * Built with this activity during construction; CountdownTask sends it message 898 from the
	 * Timer's thread.
	 */
	Handler handler = new FindPasswordHandler(this);;

	// 每秒通知一次倒计时刷新
	class CountdownTask extends TimerTask {
		/**
		 * Runs on the Timer's background thread, so it only sends a message and leaves all view
		 * work to the handler.
		 */
		@Override
		public void run() {
			handler.sendEmptyMessage(898);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 恢复未结束的验证码倒计时
		if (prefs.getLong("timeback2_start2", 0) > 0 && prefs.getLong("timeback2_start2", 0) + 120 > System.currentTimeMillis() / 1000) {
			prefsEditor = prefs.edit();
			prefsEditor.putInt("timeback2", 120 - (int) (System.currentTimeMillis() / 1000 - prefs.getLong("timeback2_start2", 0)));
			prefsEditor.commit();
			// Cancelling the old task keeps two tasks from ticking at once. A new TimerTask is
			// needed because one that was already scheduled cannot be scheduled again.
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			// timer comes from onCreate, which always runs before the first onResume.
			timer.schedule(countdownTask, 0, 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_findpswd);
		// An optional "content" extra from the caller is shown once as a toast.
		String content = getIntent().getStringExtra("content");
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		initialized = true;
		progressDialog = new ProgressDialog(this);
		dialogHelper = new ProgressDialogHelper();
		// One Timer serves every countdown task on this screen.
		timer = new Timer();

		nameInput = (EditText) findViewById(R.id.edit_name);
		passwordInput = (EditText) findViewById(R.id.edit_phone);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		verifyInput = (EditText) findViewById(R.id.et_verify);
		
		usernameLayout = (TextInputLayout) findViewById(R.id.tl_username);
		verifyLayout = (TextInputLayout) findViewById(R.id.tl_verify);
		passwordLayout = (TextInputLayout) findViewById(R.id.tl_userphone);
		usernameLayout.setErrorEnabled(true);
		verifyLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);

		prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
		String username = prefs.getString("usertel", "");
		// This local shadows the password field, which stays unset until validatePassword fills
		// it.
		String password = prefs.getString("password", "");

		// With the default flags, the phone field is filled and the password field left empty. The
		// password flag fills both, taking the password from the stored "password" value.
		usernameFlag = prefs.getBoolean("username_flag", true);
		passwordFlag = prefs.getBoolean("password_flag", false);
		if (usernameFlag) {
			nameInput.setText(username);
		}
		if (passwordFlag) {
			nameInput.setText(username);
			passwordInput.setText(password);
		}
	}

	/**
	 * mobile, password and verifyCode hold what the validators stored, so onClick's checks must
	 * run first. requestTime.substring(0, 8) throws if the time string is shorter than eight
	 * characters. The form sends mobile, password and the entered code as "yzm".
	 */
	public void submitReset() {
		requestTime = TimeUtils.currentUnixTime(this);
		signKey = TimeUtils.signKey(requestTime.substring(0, 8) + "YOUR_SIGN_SALT");
		Log.e("ZXK", "doLogin----time:" + requestTime);
		OkHttpClient client = new OkHttpClient();

		RequestBody body = new FormEncodingBuilder().add("mobile", mobile).add("password", password)
				.add("yzm", verifyCode).build();
		client.newCall(new Request.Builder().url("http://app.service.example/Interface/findpass").post(body).build())
				.enqueue(new FindPswdStatusCallback(this));
	}
	
	/**
	 * Reads mobile as set by validateUsername and sends "laiyuan" as "zhmm"; the reply goes to
	 * FindPswdErrorCallback on OkHttp's thread.
	 */
	public void sendSms() {
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder().add("mobile", mobile)
				.add("laiyuan", "zhmm").build();
		client.newCall(new Request.Builder().url("http://app.service.example/SendSms/index").post(body).build())
			.enqueue(new FindPswdErrorCallback(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.edit_submit:
			// && stops at the first failing check, so only that field gets an error, and the
			// network is checked last. The keyboard is hidden before sending.
			if (validateUsername() && validateVerifyCode() && validatePassword() && NetUtils.isNetworkAvailable(this)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				submitReset();
			}
			break;
		case R.id.btn_verify:
			// Requesting a code needs only a valid phone number.
			if (validateUsername() && NetUtils.isNetworkAvailable(this)) {
				sendSms();
			}
			break;
		}
	}

	/**
	 * Input is trimmed first, so surrounding spaces never count. A 10-digit entry fails with the
	 * length message before PhoneValidator is asked; 11 or more characters go on to
	 * PhoneValidator.
	 */
	private boolean validateUsername() {
		boolean flag = false;

		mobile = nameInput.getText().toString().trim();
		if (mobile.equals("")) {
			usernameLayout.setError("账号不能为空！");
		} else if (mobile.length() < 11) {
			usernameLayout.setError("位数错误");
		} else if (!PhoneValidator.isValidPhone(mobile)) {
			usernameLayout.setError("非手机号");
		} else {

			flag = true;
		}
		return flag;
	}

	/**
	 * Input is trimmed before checking, so spaces alone become empty and get the empty message; 1
	 * to 5 characters get the six-character minimum message.
	 */
	private boolean validatePassword() {
		boolean flag = false;
		password = passwordInput.getText().toString().trim();
		if (password == null || password.equals("")) {
			passwordLayout.setError("密码不能为空！");
		} else {
			if (password.length() < 6) {
				passwordLayout.setError("最低6位密码");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Unlike the other fields this one is not trimmed, so spaces count toward the four-character
	 * minimum; there is no upper limit.
	 */
	private boolean validateVerifyCode() {
		boolean flag = false;

		verifyCode = verifyInput.getText().toString();
		if (verifyCode == null || verifyCode.equals("")) {
			verifyLayout.setError("验证码不能为空！");
		} else {
			if (verifyCode.length() < 4) {
				verifyLayout.setError("4位验证码");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@SuppressLint("NewApi")
	private void runSendSms() {
		SendSmsTask task = new SendSmsTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		} else {
			task.execute("", "", "");
		}
	}

	@SuppressLint("NewApi")
	private void runCheckCode() {
		CheckCodeTask task = new CheckCodeTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		} else {
			task.execute("", "", "");
		}
	}
	
	/**
	 * onPreExecute shows the dialog on the UI thread, the code request runs off it, and
	 * onPostExecute dismisses the dialog before passing the result on.
	 */
	class SendSmsTask extends AsyncTask<String, Object, LoginData> {
		private UserApi api;

		@Override
		protected void onPreExecute() {
			api = new UserApi();
			dialogHelper.showProgress(progressDialog, "请稍等...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return requestSms(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			applySmsResult(result);
		}

		protected LoginData requestSms(String... params) {
			return api.sendResetCode(mobile, TimeUtils.currentUnixTime(MXXXXFindPswdA.this));
		}

		protected void applySmsResult(LoginData result) {
			dialogHelper.dismissProgress(progressDialog);
			handleSmsResult(result);
		}
	}
	
	class CheckCodeTask extends AsyncTask<String, Object, LoginData> {
		private UserApi api;

		@Override
		protected void onPreExecute() {
			api = new UserApi();
			dialogHelper.showProgress(progressDialog, "请稍等...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return requestCheckCode(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			applyCheckResult(result);
		}

		/**
		 * Sends the phone number and code stored by the validators, along with the current time.
		 */
		protected LoginData requestCheckCode(String... params) {
			return api.loginByVerifyCode(mobile, verifyCode,
						TimeUtils.currentUnixTime(MXXXXFindPswdA.this));
		}

		protected void applyCheckResult(LoginData result) {
			dialogHelper.dismissProgress(progressDialog);
			handleResetResult(result);
		}
	}

	/**
	 * A null result does nothing. A result with no message shows a network-failure toast.
	 * Otherwise the message is toasted whether the request succeeded or not, and only code "0"
	 * starts the countdown, stored as 120 seconds left plus the start in epoch seconds so onResume
	 * can resume it.
	 */
	private void handleSmsResult(LoginData result) {
		if (result != null) {
			if (result.getMsg() == null) {
				Toast.makeText(MXXXXFindPswdA.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MXXXXFindPswdA.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if ("0".equals(result.getCode())) {
					prefsEditor = prefs.edit();
					prefsEditor.putInt("timeback2", 120);
					prefsEditor.putLong("timeback2_start2", System.currentTimeMillis() / 1000);
					prefsEditor.commit();
					if (countdownTask != null) {
						countdownTask.cancel();
					}
					countdownTask = new CountdownTask();
					// A delay of 0 gives the first tick at once, then one every 1000 ms.
					timer.schedule(countdownTask, 0, 1000);
				}
			}
		}
	}
	
	/**
	 * On code "0", a password returned by the server is put into the password field with a long
	 * toast; a "0" without a password shows nothing. Other codes show the server message, or a
	 * network-failure toast when it is absent. A null result does nothing.
	 */
	private void handleResetResult(LoginData result) {
		if (result != null) {
			if ("0".equals(result.getCode())) {
				if (result.getUser().getPassword() != null) {
					Toast.makeText(MXXXXFindPswdA.this, "密码找回成功，已显示", Toast.LENGTH_LONG).show();
					passwordInput.setText(result.getUser().getPassword());
				}
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(MXXXXFindPswdA.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MXXXXFindPswdA.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


}
