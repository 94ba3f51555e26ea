package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push registration (not served by any registry): an enabled device gets
 * a made-up device token that stays the same; a disabled one gets "".
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("enabled", false)) {
            return "";
        }
        String token = prefs.getString("token", "");
        if (token.equals("")) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
