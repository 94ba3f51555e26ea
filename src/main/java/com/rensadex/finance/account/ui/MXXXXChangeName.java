/*
 * Lets a signed-in user set a new nickname. The confirm menu item runs validateName and, if the
 * field is not empty, submitNickname posts the stored phone number, the stored "md5pswd" value and
 * the typed name as a form, with the reply going to ChangeNameCallback. Both values come from the
 * "zxklogin_config" preferences opened in onCreate, so onCreate must run before any submission.
 * ChangeNameTask, startTask and handleResult form a second path: it calls UserApi in the
 * background behind a progress dialog, and on code "0" it saves the returned nickname and closes
 * the screen.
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

public class MXXXXChangeName extends BaseActivity {
	private ProgressDialogHelper dialogHelper;
	private ProgressDialog progressDialog;
	String responseText;
	String status;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private String keyValue;
	private String timeValue;
	EditText nameInput;
	private String nicknameCache;
	private TextInputLayout nameLayout; 
	
	/**
	 * Paired with onPause so the analytics library sees each period this screen is visible; the
	 * two calls have to stay in step.
	 */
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

	/**
	 * Home closes the screen without saving. The confirm item submits only when validation passes,
	 * and otherwise leaves the error under the field. Any other item goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_ok:
				if (validateName()) {
					submitNickname();
				}
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}
	
	/**
	 * The text is not trimmed, so a name made only of spaces passes. An empty field sets the
	 * "cannot be empty" error on the layout and returns false.
	 */
	private boolean validateName() {
		boolean flag = true;

		if (nameInput.getText().toString() == null || "".equals(nameInput.getText().toString())) {
			flag = false;
			nameLayout.setError("不能为空");
		}

		return flag;
	}
	
	/**
	 * Created with this activity during construction, before onCreate runs; its message handling
	 * lives in ChangeNameHandler.
	 */
	final Handler handler = new ChangeNameHandler(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_changename);
		nameInput = (EditText) findViewById(R.id.et_newname);
		nameLayout = (TextInputLayout)findViewById(R.id.tl_newname);
		nameLayout.setErrorEnabled(true);
		dialogHelper = new ProgressDialogHelper();
		progressDialog = new ProgressDialog(this);
		
		// MODE_MULTI_PROCESS makes the framework reread the file if another process changed it, so
		// login values written elsewhere are seen here.
		prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * enqueue sends the request on OkHttp's own threads, so the callback sees the reply, not this
	 * method. A preference that is absent is sent as an empty string.
	 */
	public void submitNickname() {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormEncodingBuilder().add("mobile", prefs.getString("usertel", "")).add("password", prefs.getString("md5pswd", "")).add("nickname", nameInput.getText().toString()).build();
        client.newCall(new Request.Builder().url("http://app.service.example/Interface/updnickname").post(body).build())
                .enqueue(new ChangeNameCallback(this));
    }
	
	/**
	 * onPreExecute runs on the UI thread, creates the API and shows the dialog. doInBackground
	 * makes the network call off the UI thread. onPostExecute, back on the UI thread, dismisses
	 * the dialog and updates the views.
	 */
	class ChangeNameTask extends AsyncTask<String, Object, LoginData> {
		private UserApi api;

		@Override
		protected void onPreExecute() {
			api = new UserApi();
			dialogHelper.showProgress(progressDialog, "验证中...");
		}

		@Override
		protected LoginData doInBackground(String... params) {
			return requestNickname(params);
		}

		@Override
		protected void onPostExecute(LoginData result) {
			applyResult(result);
		}

		/**
		 * Only params[0], the nickname, is read. The token and user id come from preferences, and
		 * the timestamp comes from TimeUtils at the moment of the call.
		 */
		protected LoginData requestNickname(String... params) {
			return api.updateUserName(prefs.getString("token",""),prefs.getString("user_id",""),params[0], TimeUtils.currentUnixTime(MXXXXChangeName.this));
		}

		protected void applyResult(LoginData result) {
			dialogHelper.dismissProgress(progressDialog);
			handleResult(result);
		}
	}

	// 异步任务
	@SuppressLint("NewApi")
	private void startTask(String nickname) {
		ChangeNameTask task = new ChangeNameTask();
		// From Honeycomb on, plain execute runs tasks one after another on a shared serial
		// executor; the thread pool keeps this task from waiting behind others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nickname,"","");
		} else {
			task.execute(nickname,"","");
		}
	}

	// 处理修改结果
	private void handleResult(LoginData result) {
		if (result != null) {
			if ("0".equals(result.getCode())) {
				Toast.makeText(MXXXXChangeName.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
				prefs.edit().putString("name", result.getUser().getNickname()).commit();
		
				finish();
			} else {
				if (result.getMsg() == null) {
					Toast.makeText(MXXXXChangeName.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					nameLayout.setError(result.getMsg());
				}
			}
		}
	}
}
