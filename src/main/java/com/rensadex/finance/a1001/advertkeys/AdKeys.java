/*
 * String constants shared by the advert code: preference names, advert slot keys, and the prefixes
 * that are joined with those keys. AdLoader prepends KEY, URL, TITLE, TIME, TYPE, IMAGE_URL,
 * VERSION and IDENTIFY to each fetched advert's key to name its stored fields. LogoA reads them
 * back the same way, so changing a value here changes which stored entries both classes find.
 */
package com.rensadex.finance.a1001.advertkeys;

public class AdKeys {

    public static final String HOME_REMIND = "home_remind";

    public static final String LAUNCH_ADVERT = "ADVERT_LAUNCH";                     //开机广告

    public static final String HOME_G9_ADVERT = "ADVERT_HOME_G9";

    public static final String CALENDAR_ADVERT = "ADVERT_CALENDAR";                 //经济日历

    public static final String GOLD_ANALYST_ADVERT = "ADVERT_GOLD_ANALYST";           //贵金属分析师

    public static final String ANSWER_ADVERT = "ADVERT_ANSWER";

    public static final String LIVE_ADVERT = "ADVERT_LIVE";

    public static final String GOLD_PRICE_ADVERT = "ADVERT_GOLD_PRICE";

    public static final String STOCK_ADVERT = "ADVERT_STOCK";

    public static final String MARKET_ADVERT_PREFIX = "ADVERT_MARKET_";

    public static final String WEN_ADVERT_PREFIX = "ADVERT_WEN_";

    public static final String NEWS_ADVERT_PREFIX = "ADVERT_NEWS_";
    public static final String ADVERT_PREFIX = "ADVERT_";

    public static final String DETAIL_SUFFIX = "_DETAIL";

    /**
     * Equals NEWS_ADVERT_PREFIX followed by "DETAIL_", so a key that starts with this also starts
     * with NEWS_ADVERT_PREFIX and ADVERT_PREFIX.
     */
    public static final String NEWS_DETAIL_ADVERT_PREFIX = "ADVERT_NEWS_DETAIL_"; //新闻详情页广告

    public static final String HOME_T1_ADVERT = "ADVERT_HOME_T1";

    public static final String HOME_T2_ADVERT = "ADVERT_HOME_T2";

    public static final String HOME_T3_ADVERT = "ADVERT_HOME_T3";

    public static final String M_MARKET_PREFIX = "M_MARKET_";

    public static final String MARKET_NAV_T1_ADVERT = "ADVERT_MARKET_NAV_T1";

    public static final String MARKET_NAV_T2_ADVERT = "ADVERT_MARKET_NAV_T2";

    public static final String LAUNCH_640_960_ADVERT = "ADVERT_LAUNCH_640_960"; //对应640×960分辨率的开机广告和静态图

    public static final String LAUNCH_640_1136_ADVERT = "ADVERT_LAUNCH_640_1136"; //对应640×1136分辨率的开机广告和静态图

    public static final String LAUNCH_720_1280_ADVERT = "ADVERT_LAUNCH_720_1280"; //对应720×1280分辨率的开机广告和静态图

    public static final String JSON_KEY = "jsonkey";

    /**
     * Joined with an advert key, as in "key" + "ADVERT_LAUNCH_720_1280". LogoA.getScreenKey checks
     * that this entry holds the key itself to tell whether that slot was delivered.
     */
    public static final String KEY = "key";

    public static final String TITLE = "title";

    public static final String URL = "url";

    public static final String TYPE = "type";

    public static final String TIME = "time";

    public static final String IMAGE_URL = "image_url";

    /**
     * Prefix for the stored advert version. LogoA compares "v" + screen key with the version of
     * the last saved launch image to decide whether to download again.
     */
    public static final String VERSION = "v";

    public static final String IDENTIFY = "identify";

    public static final String FIRST_AD_KEY = "key_frist_ad";//首次请求广告的key_frist_ad

    public static final String OLD_AD_KEY = "key_old_ad";

    public static final String LOGO_AD_CHANGE = "logo_ad_change";

    public static final String STRING_AD_KEY = "key_string_ad";//字符串类型广告请求

    public static final String FLOAT_AD_KEY = "key_float_ad";//浮层类型广告请求

    /**
     * LogoA appends the screen width and height, as in "ADVERT_LAUNCH_" + 720 + "_" + 1280, which
     * gives the same string as LAUNCH_720_1280_ADVERT.
     */
    public static final String LAUNCH_ADVERT_PREFIX = "ADVERT_LAUNCH_";                     //开机广告

    public static final String CALENDAR_LEFT = "calendar_left";

    public static final String GOLD_ANALYST_RIGHT = "gold_analyst_right";

    public static final String ETF_RIGHT = "etf_right";

    public static final String GOLD_PRICE_RIGHT = "gold_price_right";

    public static final String M1005_RIGHT = "M1005_right";

    public static final String APP_FINANCE_MT = "app_finance_mt";

    /**
     * Holds the same string as APP_FINANCE_MT, as does APP_FINANCE_MT_C, so comparisons cannot
     * tell the three apart.
     */
    public static final String APP_FINANCE_MT_B = "app_finance_mt";

    public static final String APP_FINANCE_MT_C = "app_finance_mt";

    public static final String TYPE_NO1 = "typeno1";  //类型type 1

    public static final String FOOT_TEXT = "foot_text";

    public static final String HOME_TOP_NEWS = "home_top_news";

    /**
     * The same name that AdLoader and LogoA pass as a literal to getSharedPreferences. The stored
     * adverts are only found while all three stay equal.
     */
    public static final String PREFS_NAME = "com.fx678.finance.ad";
}
