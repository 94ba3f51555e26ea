/*
 * Every public call goes through post, which builds and signs the form, and every call except
 * fetchUserJson passes the reply text to read. post catches failures of the request itself and
 * returns null, and read catches every parse failure, so no call here throws for network or JSON
 * problems. A LoginData's code is set only when the reply parsed and held a code, so callers must
 * check it before using the user. fetchUserJson returns the raw text, or null.
 */
package com.rensadex.finance.mxxxx.user;

import com.rensadex.finance.MyApplication;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.mxxxx.account.ApiConstants;
import com.rensadex.finance.mxxxx.account.LoginData;
import com.rensadex.finance.mxxxx.account.User;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

/**
 * The user server's account calls (ApiConstants), made on the caller's thread. Each posts its
 * values with the time and the key (TimeUtils.signKey of the values and the time); the reply
 * {code ("0" = done), msg, user} is read into a LoginData. Without a reply the LoginData is empty.
 */
public class UserApi {

    /**
     * Signs phone, password and code in that order, followed by the time.
     */
    public LoginData register(String phone, String password, String code, String time) {
        return read(post(ApiConstants.baseUrl + "/user/register.php", time, ApiConstants.mobileKey, phone,
                ApiConstants.passwordKey, password, ApiConstants.verifyCodeKey, code));
    }

    public LoginData requestVerifyCode(String phone, String time) {
        return read(post(ApiConstants.baseUrl2 + "/user/verify_code.php", time, ApiConstants.mobileKey2, phone));
    }

    public LoginData loginByVerifyCode(String mobile, String code, String time) {
        return read(post(ApiConstants.baseUrl3 + "/user/login_code.php", time, ApiConstants.mobileKey3, mobile,
                ApiConstants.verifyCodeKey2, code));
    }

    public LoginData updateUserName(String token, String userId, String name, String time) {
        return read(post(ApiConstants.baseUrl4 + "/user/name.php", time, ApiConstants.tokenKey, token,
                ApiConstants.uidKey, userId, ApiConstants.nameKey, name));
    }

    public LoginData updatePassword(String token, String userId, String password, String time) {
        return read(post(ApiConstants.baseUrl4 + "/user/password.php", time, ApiConstants.tokenKey2, token,
                ApiConstants.uidKey2, userId, ApiConstants.passwordKey2, password));
    }

    public String fetchUserJson(String userId, String token, String time) {
        return post(ApiConstants.baseUrl6 + "/user/info.php", time, ApiConstants.uidKey3, userId,
                ApiConstants.tokenKey4, token);
    }

    public LoginData sendResetCode(String mobile, String time) {
        return read(post(ApiConstants.baseUrl7 + "/user/reset_code.php", time, ApiConstants.mobileKey6, mobile));
    }

    /** Posts the name/value pairs with time and key; the reply's text, or null. */
    private String post(String url, String time, String... pairs) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        StringBuilder signed = new StringBuilder();
        // pairs alternates name and value; an odd length throws ArrayIndexOutOfBoundsException
        // here, outside the try, so it reaches the caller.
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
            signed.append(pairs[i + 1]);
        }
        // The signature covers only the values, in the order given, then the time: values "a" and
        // "b" with time "t" give signKey("abt").
        form.add(ApiConstants.timeKey, time).add(ApiConstants.keyName, TimeUtils.signKey(signed + time));
        try {
            // The HTTP status is not checked, so an error page's text is returned as well and
            // fails later in read; a new client is made for every call.
            return new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                    .execute().body().string();
        } catch (Exception e) {
            MyApplication.logger.e(url + ": " + e);
            return null;
        }
    }

    private LoginData read(String reply) {
        LoginData data = new LoginData();
        try {
            JSONObject json = new JSONObject(reply);
            // code is required: when it is missing getString throws, and the LoginData is returned
            // with nothing set.
            data.setCode(json.getString(ApiConstants.codeKey));
            data.setMsg(json.optString(ApiConstants.msgKey));
            // user is optional; without it the LoginData holds only code and msg.
            JSONObject u = json.optJSONObject(ApiConstants.userKey);
            if (u != null) {
                User user = new User();
                // Each user field uses optString, so a missing one becomes an empty string.
                user.setId(u.optString(ApiConstants.userIdKey));
                user.setMobile(u.optString(ApiConstants.mobileKey));
                user.setName(u.optString(ApiConstants.nameKey));
                user.setPassword(u.optString(ApiConstants.passwordKey));
                user.setToken(u.optString(ApiConstants.tokenKey));
                user.setAvatarSmall(u.optString(ApiConstants.avatarSmallKey));
                user.setAvatarOriginal(u.optString(ApiConstants.avatarOriginalKey));
                data.setUser(user);
            }
        } catch (Exception e) {
            MyApplication.logger.e("user reply: " + e);
        }
        return data;
    }
}
