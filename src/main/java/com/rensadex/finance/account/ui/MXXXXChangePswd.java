/*
 * Lets a user change the password. The confirm item runs validatePasswords, which checks the
 * length of both fields and compares the old password with the value kept under "userpswd" in the
 * shared login preferences. submitPassword then posts the phone number and the old and new
 * password as a form, with the reply going to PasswordChangeCallback. pswdHash rebuilds the salted
 * PBKDF2 form, so the old password can be checked whether the kept value is plain or hashed.
 * ChangePswdTask and handleResult form a second, UserApi-based path that saves the returned
 * password and closes the screen on code "0".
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.ProgressDialogHelper;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.mxxxx.account.LoginData;
import com.rensadex.finance.mxxxx.user.UserApi;
import com.umeng.analytics.MobclickAgent;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MXXXXChangePswd extends BaseActivity {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private ProgressDialog progressDialog;
	private ProgressDialogHelper dialogHelper;
	String responseText;
	String status;
	private String signValue;
	private String timeValue;
	private String nonceValue;
	private EditText oldPswdInput;
	EditText newPswdInput;
	String md5Password;
	private TextInputLayout oldPswdLayout;
	private TextInputLayout newPswdLayout;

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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ok, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_ok:
			if (validatePasswords()) {
				submitPassword();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Checks stop at the first failure, so only one error shows at a time. The old password is
	 * accepted if it equals the kept value as it is, or after hashing with the kept value's salt.
	 * For example, a kept "ab12:3f…" gives salt "ab12", and the typed password hashed with that
	 * salt must give the same string. With nothing kept, "" never equals a six-character entry and
	 * the hash gets a fresh salt, so the check fails. A mismatch is reported under the
	 * new-password field.
	 */
	private boolean validatePasswords() {
		boolean result = false;
		String kept = prefs.getString("userpswd", "");
		if(oldPswdInput.getText().toString().length()<6){
			oldPswdLayout.setError("最低6位密码");
		}else if(newPswdInput.getText().toString().length()<6){
			newPswdLayout.setError("最低6位密码");	
		}else if(!kept.equals(oldPswdInput.getText().toString()) // kept in clear before pswdHash
				&& !kept.equals(pswdHash(oldPswdInput.getText().toString(), kept))){
			newPswdLayout.setError("与原密码不符");	
		}else if (newPswdInput.getText().toString() == null || "".equals(newPswdInput.getText().toString())) {
			newPswdLayout.setError("不能为空");
		} else if (oldPswdInput.getText().toString() == null || "".equals(oldPswdInput.getText().toString())) {
			oldPswdLayout.setError("不能为空");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The form in which the password is kept (never the password itself): "salt:PBKDF2 hash", with
	 * the salt of the kept value, or a new random one when it has none.
	 */
	static String pswdHash(String pswd, String kept) {
		// The salt is taken only when the colon comes after at least one character. An index of 0
		// or -1 gives a fresh 64-bit random salt in hex, which can be shorter than 16 digits
		// because leading zeros are dropped.
		String salt = kept.indexOf(':') > 0 ? kept.substring(0, kept.indexOf(':')) : new BigInteger(64, new SecureRandom()).toString(16);
		try {
			// 10000 iterations and a 160-bit key give a 20-byte hash. BigInteger with signum 1
			// reads it as positive, and toString(16) drops leading zeros, so two hashes compare
			// equal only because every call formats them the same way.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pswd.toCharArray(), salt.getBytes("UTF-8"), 10000, 160)).getEncoded();
			return salt + ":" + new BigInteger(1, hash).toString(16);
		} catch (Exception e) {
			// Wraps checked errors, such as a missing algorithm or encoding, so callers like
			// validatePasswords get an unchecked exception rather than a false result.
			throw new IllegalStateException(e);
		}
	}

	final Handler handler = new PasswordChangeHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_changepswd);
		dialogHelper = new ProgressDialogHelper();
		progressDialog = new ProgressDialog(this);
		// Must be set before the menu can be used, because validatePasswords reads the kept
		// password from it.
		prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);

		oldPswdInput = (EditText) findViewById(R.id.et_oldpswd);
		newPswdInput = (EditText) findViewById(R.id.et_newpswd);
		oldPswdLayout = (TextInputLayout) findViewById(R.id.tl_oldpswd);
		newPswdLayout = (TextInputLayout) findViewById(R.id.tl_newpswd);
		oldPswdLayout.setErrorEnabled(true);
		newPswdLayout.setErrorEnabled(true);
	}

	/**
	 * enqueue sends the request on OkHttp's threads. The old and new passwords go out as typed,
	 * and the phone number comes from preferences, or an empty string if absent.
	 */
	public void submitPassword() {
		Log.e("ZXK", "doLogin----time:" + timeValue + "|key:" + status);
	        OkHttpClient client = new OkHttpClient();
	        RequestBody body = new FormEncodingBuilder().add("mobile", prefs.getString("usertel", "")).add("oldpassword",oldPswdInput.getText().toString()).add("password", newPswdInput.getText().toString()).build();
	        client.newCall(new Request.Builder().url("http://app.service.example/Interface/updpass").post(body).build()).enqueue(new PasswordChangeCallback(this));
	}

	/**
	 * Calls UserApi.updatePassword off the UI thread, between showing and dismissing the progress
	 * dialog. params[0] carries the value passed to startTask; the two extra empty strings are not
	 * read.
	 */
	class ChangePswdTask extends AsyncTask<String, Object, LoginData> {
		private UserApi api;

		@Override
		protected void onPreExecute() {
			api = new UserApi();
			dialogHelper.showProgress(progressDialog, "验证中...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return requestPassword(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			applyResult(result);
		}

		protected LoginData requestPassword(String... params) {
			return api.updatePassword(prefs.getString("token", ""),
					 prefs.getString("user_id", ""),
					 params[0],TimeUtils.currentUnixTime(MXXXXChangePswd.this));
		}

		protected void applyResult(LoginData result) {
			dialogHelper.dismissProgress(progressDialog);
			handleResult(result);
		}
	}

	// 异步任务
	@SuppressLint("NewApi")
	private void startTask(String pswdName) {
		ChangePswdTask task = new ChangePswdTask();
		// The thread pool keeps this task from queuing behind other AsyncTasks on the serial
		// default executor of Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pswdName, "",
					"");
		} else {
			task.execute(pswdName, "", "");
		}
	}

	// 处理修改结果
	private void handleResult(LoginData result) {
		if (result != null) {
			if ("0".equals(result.getCode())) {

				Toast.makeText(MXXXXChangePswd.this, "密码修改成功", Toast.LENGTH_SHORT).show();

				prefs.edit().putString("password", result.getUser().getPassword()).commit();

				finish();
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(MXXXXChangePswd.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					newPswdLayout.setError(result.getMsg());
				}
			}
		}
	}

}
