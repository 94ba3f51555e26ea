/*
 * Collects JSON key names for kline responses. Lowercase keys cover the response envelope and the
 * kline metadata, and capitalized keys cover each bar's values.
 */
package com.rensadex.finance.m2001.data;

public class KlineJsonKeys {

	public static final String codeKey = "code";
	public static final String msgKey = "msg";
	public static final String klineKey = "kline";
	public static final String statusKey = "status";
	public static final String idKey = "id";
	public static final String excodeKey = "excode";
	public static final String excodeNameKey = "excode_name";
	/**
	 * This constant has the same value as codeKey, so both look up one JSON field named code.
	 */
	public static final String codeJsonKey = "code";
	public static final String codeNameKey = "code_name";
	public static final String createdTimeKey = "created_time";
	public static final String klineTypeKey = "kline_type";
	public static final String decimalKey = "decimal";
	public static final String klineDataKey = "kline_data";

	/**
	 * JSON key lookups are case-sensitive, so these capitalized keys match only fields spelled
	 * exactly this way.
	 */
	public static final String updateTimeKey = "UpdateTime";
	public static final String openKey = "Open";
	public static final String highKey = "High";
	public static final String lowKey = "Low";
	public static final String closeKey = "Close";
	public static final String volumeKey = "Volume";
	public static final String amountKey = "Amount";

}
