/*
 * Holds shared string keys, parameter values and a few literals as public static final constants,
 * so any class in the program can read them without creating an instance. Many names repeat the
 * same text under a numeric suffix: mobileKey through mobileKey6 all hold "mobile", and baseUrl
 * through baseUrl8 all hold the same address. Each constant is a separate field, so editing one
 * leaves its look-alikes unchanged, and each place that reads a different copy must be updated on
 * its own.
 */
package com.rensadex.finance.mxxxx.account;

/**
 * The class has no instance state and every member is a compile-time constant, which Java inlines
 * into the classes that use it, so changing a value means recompiling those classes, not just this
 * one.
 */
public class ApiConstants {
    public static final String mobileKey = "mobile";
    public static final String passwordKey = "password";
    public static final String verifyCodeKey = "verify_code";
    public static final String keyName = "key";
    public static final String baseUrl = "http://www.service.example";
    public static final String mobileKey2 = "mobile";
    public static final String keyName2 = "key";
    public static final String baseUrl2 = "http://www.service.example";
    public static final String mobileKey3 = "mobile";
    public static final String verifyCodeKey2 = "verify_code";
    public static final String keyName3 = "key";
    public static final String baseUrl3 = "http://www.service.example";

    public static final String tokenKey = "token";
    public static final String uidKey = "uid";
    public static final String nameKey = "name";
    public static final String keyName4 = "key";
    public static final String baseUrl4 = "http://www.service.example";
    public static final String tokenKey2 = "token";
    public static final String uidKey2 = "uid";
    public static final String passwordKey2 = "password";
    public static final String keyName5 = "key";
    /**
     * 返回码的Key
     */
    public static final String codeKey = "code";
    public static final String msgKey = "msg";
    public static final String userKey = "user";
    public static final String userIdKey = "user_id";
    public static final String typeKey = "type";
    public static final String loginConfigName = "tlogin_config";
    public static final String adviserIdKey = "adviser_id";
    public static final String chatUserIdKey = "chat_user_id";
    public static final String mailKey = "mail";
    /**
     * 接口的Key
     */
    public static final String mobileKey4 = "mobile";
    public static final String passwordKey3 = "password";
    public static final String nameKey2 = "name";
    public static final String avatarKey = "avatar";
    public static final String avatarSmallKey = "avatar_small";
    public static final String avatarOriginalKey = "avatar_original";
    public static final String tokenKey3 = "token";
    public static final String updateTimeKey = "update_time";
    public static final String createdTimeKey = "created_time";
    public static final String keyName6 = "key";
    public static final String avatarSmallKey2 = "avatar_small_2";
    public static final String avatarOriginalKey2 = "avatar_original_2";
    /**
     * Page sizes are stored as strings ("10" and "5"), not numbers, so code doing arithmetic on
     * them must parse them first; for example, Integer.parseInt(pageSizeLarge) gives 10.
     */
    public static final String pageSizeLarge = "10";
    public static final String pageSizeSmall = "5";
    public static final String refreshNonAutoValue = "refresh_non_auto";
    public static final String zxkLoginConfigName = "zxklogin_config";
    /**
     * This is the only int constant in the class; every other member is a String.
     */
    public static final int timeoutSeconds = 120;
    /**
     * 用户信息
     */
    public static final String usernameKey = "username";
    public static final String passwordKey4 = "password";
    public static final String tradingUsernameKey = "trading_username";
    public static final String tradingPasswordKey = "trading_password";

    public static final String htmSocietySecret = "htm_key_society_2099";
    /**
     * flagOne here and flagOne2 below both hold "1" as two separate constants, so where both are
     * meant to agree, a change to one must be repeated in the other.
     */
    public static final String flagOne = "1";
    public static final String typeTwentyOne = "21";
    public static final String baseUrl5 = "http://www.service.example";
    public static final String mobileKey5 = "mobile";
    public static final String passwordKey5 = "password";
    public static final String keyName7 = "key";
    public static final String timeKey = "time";
    public static final String typeKey2 = "type";
    public static final String flagOne2 = "1";
    public static final String flagTwo = "2";
    public static final String baseUrl6 = "http://www.service.example";
    public static final String uidKey3 = "uid";
    public static final String tokenKey4 = "token";
    public static final String keyName8 = "key";
    public static final String baseUrl7 = "http://www.service.example";
    public static final String mobileKey6 = "mobile";
    public static final String keyName9 = "key";
    public static final String baseUrl8 = "http://www.service.example";
}
