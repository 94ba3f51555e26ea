/*
 * Holds shared string and int constants: key names, two view-type numbers, base and list URLs, a
 * secret key, and source, type and column labels.
 */
package com.rensadex.finance.a1005.data;

public class NewsConstants {

    public static final String KEY_POSITION = "position";
    public static final String KEY_STATUS = "status";
    public static final String KEY_CREATED_TIME = "created_time";

    /**
     * View-type ids kept as plain ints, 2 and 3; no constant here uses 0 or 1.
     */
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;

    public static final String HTM_BASE_URL = "http://data.news.example/15";

    /**
     * Holds the same string as HTM_BASE_URL, so code using either one gets the same address.
     */
    public static final String HTM_BASE_URL_ALT = "http://data.news.example/15";

    /**
     * Built at class initialization by appending the list path to HTM_BASE_URL, so it follows that
     * constant and not HTM_BASE_URL_ALT.
     */
    public static final String NEWS_LIST_URL = HTM_BASE_URL + "/exchange/news.php";

    public static final String HTM_SECRET_KEY = "YOUR_HTM_KEY";

    /**
     * Same value as HTM_SECRET_KEY.
     */
    public static final String HTM_SECRET_KEY_ALT = "YOUR_HTM_KEY";

    public static final String KEY_CODE = "code";

    public static final String KEY_MSG = "msg";

    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * SOURCE_FX678 and SOURCE_PROMOTION differ, but TYPE_NEWS and COLUMN_NEWS below share the
     * string "news", so comparing the string alone cannot tell a type from a column.
     */
    public static final String SOURCE_FX678 = "fx678_news";

    public static final String SOURCE_PROMOTION = "promotion_news";

    public static final String TYPE_NEWS = "news";

    public static final String TYPE_NOTICE = "notice";

    public static final String COLUMN_NEWS = "news";

    public static final String KEY_ORG_NAME = "org_name";

    public static final String KEY_ORG_LOGO = "org_logo";

    public static final String KEY_OID = "oid";

    public static final String KEY_NID = "nid";

    public static final String KEY_TITLE = "title";

    public static final String KEY_PICTURE = "picture";

    public static final String KEY_PUBLISH = "publish";

    public static final String KEY_ADVERT = "advert";

    public static final String KEY_ADVERT_URL = "advert_url";

    public static final String KEY_ADVERT_FLAG = "advert_flag";

    public static final String KEY_ADVERT_KEY = "advert_key";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_CONTENT_HTML = "content_html";
}
