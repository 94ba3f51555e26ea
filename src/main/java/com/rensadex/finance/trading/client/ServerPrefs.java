/*
 * Reads server configuration strings from the "fx678.trading" preferences file, where each key is
 * a prefix joined to a label.
 */
package com.rensadex.finance.trading.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensadex.finance.trading.model.TradePrefs;

public class ServerPrefs {
	//服务器配置数据存储
	public  static String getStoredString(Context mContext,String caption, String label) {
		SharedPreferences pref;
		String value;
		try{
				// Any exception, such as a null context, yields "" just as a missing key does.
				pref = mContext.getSharedPreferences("fx678.trading",Context.MODE_MULTI_PROCESS);
				value=pref.getString(caption + label, "");
		} catch (Exception ex) {
			ex.printStackTrace();
			value="";
		}
		return value;
	}

	public static String[] getStoredStrings(Context mContext, String label)
	{
		// Gathers count keys from TradePrefs by index; a count of zero returns an empty array.
		int count = TradePrefs.getCount(mContext, label);
		String[] keys = new String[count];
		for (int i = 0; i < count; i++)
		{			
			keys[i] =TradePrefs.getKey(mContext, label,i);		
		}
		return keys;
	}
	public static String[] getStoredValues(Context mContext,String label)
	{
		String[] keys=getStoredStrings(mContext,label);
		String[] values = new String[keys.length];
		for (int i = 0,ai=keys.length; i < ai; i++)
		{			
			// Each key is appended to label, so values line up index for index with
			// getStoredStrings.
			values[i] =getStoredString(mContext,label,keys[i]);
		}
		return values;
	}
}
