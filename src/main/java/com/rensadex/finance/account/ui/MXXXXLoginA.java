/*
 * btn_login leads to doLogin, which checks the phone with PhoneValidator and requires a password
 * of at least six characters before posting both fields as a form with OkHttp. The reply goes to
 * LoginResponseCallback, and handler is a LoginHandler built with this activity. The account radio
 * group is watched by LoginRealSimuCheckedListener.
 */
package com.rensadex.finance.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.mxxxx.user.PhoneValidator;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

/**
 * Login with phone and password; LoginHandler stores the user in zxklogin_config and closes.
 */
public class MXXXXLoginA extends BaseActivity {
    /**
     * State of one login attempt; password is set by doLogin before any request is sent.
     */
    String errorInfo, responseText, status, userId, nickname, mobile, image, password, md5Password;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    final Handler handler = new LoginHandler(this);
    /**
     * true until the account radio group changes it.
     */
    boolean realAccount = true;
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxxxx_login);
        // Same preferences file that the account tab reads for userid and username.
        prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        ((RadioGroup) findViewById(R.id.rg_account)).setOnCheckedChangeListener(new LoginRealSimuCheckedListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, MXXXXRegisterA.class));
                break;
            case R.id.tv_findpswd:
                startActivity(new Intent(this, MXXXXFindPswdA.class));
                break;
        }
    }

    private void doLogin() {
        // Both inputs are trimmed, so spaces around the password are neither sent nor counted
        // toward its length.
        String phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one field shows an error
        // per tap.
        if (!PhoneValidator.isValidPhone(phone)) {
            phoneEdit.setError("非手机号");
        } else if (password.length() < 6) {
            passwordEdit.setError("最低6位密码");
        } else {
            RequestBody body = new FormEncodingBuilder().add("mobile", phone).add("password", password).build();
            new OkHttpClient().newCall(new Request.Builder().url("http://app.service.example/Interface/login")
                    .post(body).build()).enqueue(new LoginResponseCallback(this));
        }
    }
}
