/*
 * Static reads from one preferences file, opened with MODE_MULTI_PROCESS so that values written by
 * another process are read again. A label's entries sit under the keys label0 to label(count - 1).
 */
package com.rensadex.finance.trading.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the lists ServerSync stores: "servernumber"+label holds the count, label+i the i-th key.
 */
public class TradePrefs {

	/** The settings file that ServerSync writes. */
	private static final String PREFS_NAME = "fx678.trading";

	public static int getCount(Context mContext, String label) {
		// 0 when the list was never stored.
		return prefs(mContext).getInt("servernumber" + label, 0);
	}

	public static String getKey(Context mContext, String label, int i) {
		// An entry that is missing reads as the empty string, not null.
		return prefs(mContext).getString(label + i, "");
	}

	private static SharedPreferences prefs(Context mContext) {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
	}
}
