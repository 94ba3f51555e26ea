/*
 * Holds, as static string constants, the HTTP endpoint URLs of the kline game service and the
 * request parameter names used with them.
 */
package com.rensadex.finance.m2001.data;

public class ApiEndpoints {

	/**
	 * Every URL shares one host and path prefix, so moving the service means editing each constant
	 * separately.
	 */
	public static final String leaderBoardUrl = "http://data.example/15/m/game_kline/leader_board.php";
	public static final String playRecordUrl = "http://data.example/15/m/game_kline/play_record.php";
	public static final String statusPublicUrl = "http://data.example/15/m/game_kline/status_public.php";
	public static final String statusPublicShowUrl = "http://data.example/15/m/game_kline/status_public_show.php";
	public static final String statusPrivateUrl = "http://data.example/15/m/game_kline/status_private.php";
	public static final String statusPrivateShowUrl = "http://data.example/15/m/game_kline/status_private_show.php";
	public static final String singleRandomUrl = "http://data.example/15/m/game_kline/single_random.php";
	public static final String userInfoUrl = "http://data.example/15/m/game_kline/user_info.php";

	/**
	 * This URL pairs with playRecordUrl in the same way that the two status URLs above pair with
	 * their show variants.
	 */
	public static final String playRecordShowUrl = "http://data.example/15/m/game_kline/play_record_show.php";

	/**
	 * Each parameter name is param_ followed by the lowercased suffix of the constant's name. For
	 * example, paramKlineType maps to param_klinetype, so a new constant can follow the same rule.
	 */
	public static final String paramUserId = "param_userid";
	public static final String paramToken = "param_token";
	public static final String paramKey = "param_key";
	public static final String paramStartId = "param_startid";
	public static final String paramLastId = "param_lastid";
	public static final String paramType = "param_type";
	public static final String paramTime = "param_time";
	public static final String paramPlayType = "param_playtype";
	public static final String paramStartTime = "param_starttime";
	public static final String paramScore = "param_score";
	public static final String paramExcode = "param_excode";
	public static final String paramCode = "param_code";
	public static final String paramExcodeName = "param_excodename";
	public static final String paramCodeName = "param_codename";
	public static final String paramKlineType = "param_klinetype";
	public static final String paramContent = "param_content";
	public static final String paramSearchId = "param_searchid";

}
