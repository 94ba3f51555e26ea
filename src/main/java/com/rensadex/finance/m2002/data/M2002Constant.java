/*
 * Holds shared string constants: endpoint URLs for adding and reading USDX comments and statistic
 * entries, plus a prefix and key names for stored USDX vote and date values.
 */
package com.rensadex.finance.m2002.data;

public class M2002Constant {
	//USDX
	public static final String URL_USDX_ADD_COMMENT = "http://api.example/15/m/game_usd/comment.php";
	public static final String URL_USDX_GET_COMMENTS = "http://api.example/15/m/game_usd/comment_show.php";
	public static final String URL_USDX_ADD_STATICS = "http://api.example/15/m/game_usd/statistic.php";
	public static final String URL_USDX_GET_STATICS = "http://api.example/15/m/game_usd/statistic_show.php";
	
	//USDX PREFERENCE KEYS
	public static final String PREFS_USDX = "prefs_usdx_";
	/**
	 * Key names are plain strings and do not include the PREFS_USDX prefix themselves.
	 */
	public static final String VOTE_DOWN = "vote_down";
	public static final String VOTE_UP = "vote_up";
	public static final String VOTE_DATE = "vote_date";
	public static final String IF_VOTE = "if_vote";
	public static final String DATE_TODAY = "date_today";
}
