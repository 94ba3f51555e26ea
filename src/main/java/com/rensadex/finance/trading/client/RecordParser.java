/*
 * Turns pipe-delimited server responses into model objects by splitting each response into
 * positional fields and copying them, in order, into numbered setters. Every parse method follows
 * the same steps: split, check that at least one pipe was present, then assign a fixed number of
 * fields. parseStoredOrder also looks up a display name for its first field in stored preferences
 * through ServerPrefs.
 */
package com.rensadex.finance.trading.client;

import android.content.Context;

import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.trading.model.TradeAccount;
import com.rensadex.finance.trading.model.TradeInfo;
import com.rensadex.finance.trading.model.TradeOrder;
import com.rensadex.finance.trading.model.TradeQuote;
import com.rensadex.finance.trading.model.TradeSymbol;

public class RecordParser {

	/**
	 * Copies the first 13 fields. A response without any pipe returns an empty TradeInfo, one with
	 * 2 to 12 fields throws ArrayIndexOutOfBoundsException, and fields past index 12 are ignored.
	 */
	public TradeInfo parseInfo(String response) {
		TradeInfo info = new TradeInfo();
		// The -1 limit keeps trailing empty fields, so "a|b|" yields three fields rather than two,
		// and positions stay fixed when the last values are blank.
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			info.setField0(fields[0]);
			info.setField1(fields[1]);
			info.setField2(fields[2]);
			info.setField3(fields[3]);
			info.setField4(fields[4]);
			info.setField5(fields[5]);
			info.setField6(fields[6]);
			info.setField7(fields[7]);
			info.setField8(fields[8]);
			info.setField9(fields[9]);
			info.setField10(fields[10]);
			info.setField11(fields[11]);
			info.setField12(fields[12]);
		}
		return info;
	}

	/**
	 * Same steps as parseInfo, but reads 16 fields, indexes 0 through 15, so a response needs at
	 * least 16 fields once it contains a pipe.
	 */
	public TradeOrder parseOrder(String response) {
		TradeOrder order = new TradeOrder();
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			order.setField0(fields[0]);
			order.setField1(fields[1]);
			order.setField2(fields[2]);
			order.setField3(fields[3]);
			order.setField4(fields[4]);
			order.setField5(fields[5]);
			order.setField6(fields[6]);
			order.setField7(fields[7]);
			order.setField8(fields[8]);
			order.setField9(fields[9]);
			order.setField10(fields[10]);
			order.setField11(fields[11]);
			order.setField12(fields[12]);
			order.setField13(fields[13]);
			order.setField14(fields[14]);
			order.setField15(fields[15]);
		}
		return order;
	}

	public TradeAccount parseAccount(String response) {
		TradeAccount account = new TradeAccount();
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			account.setField0(fields[0]);
			account.setField1(fields[1]);
			account.setField2(fields[2]);
			account.setField3(fields[3]);
			account.setField4(fields[4]);
			account.setField5(fields[5]);
			account.setField6(fields[6]);
			account.setField7(fields[7]);
			account.setField8(fields[8]);
			account.setField9(fields[9]);
			account.setField10(fields[10]);
			account.setField11(fields[11]);
			account.setField12(fields[12]);
		}
		return account;
	}
	/**
	 * Reads 8 fields, indexes 0 through 7; parseQuote below uses the same count and the same
	 * empty-object result when there is no pipe.
	 */
	public TradeSymbol parseSymbol(String response) {
		TradeSymbol symbol = new TradeSymbol();
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			symbol.setField0(fields[0]);
			symbol.setField1(fields[1]);
			symbol.setField2(fields[2]);
			symbol.setField3(fields[3]);
			symbol.setField4(fields[4]);
			symbol.setField5(fields[5]);
			symbol.setField6(fields[6]);
			symbol.setField7(fields[7]);
		}
		return symbol;
	}

	public TradeQuote parseQuote(String response) {
		TradeQuote quote = new TradeQuote();
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			quote.setField0(fields[0]);
			quote.setField1(fields[1]);
			quote.setField2(fields[2]);
			quote.setField3(fields[3]);
			quote.setField4(fields[4]);
			quote.setField5(fields[5]);
			quote.setField6(fields[6]);
			quote.setField7(fields[7]);
		}
		return quote;
	}

	/**
	 * Field 0 is the code, and the name comes from the preference key caption + code. For example,
	 * caption "FX" and code "EURUSD" read key "FXEURUSD", which is the key ServerSync writes a
	 * code's name to. The name is "" when nothing is stored.
	 */
	public PriceData parseStoredOrder(Context mContext, String caption, String response) {
		PriceData detail = new PriceData();
		String[] fields = response.split("\\|", -1);
		if (fields.length > 1) {
			detail.setCode(fields[0]);
			detail.setName(ServerPrefs.getStoredString(mContext,caption,fields[0]));
			detail.setField1(fields[1]);
			detail.setField2(fields[2]);
			detail.setField3(fields[3]);
			detail.setField4(fields[4]);
			detail.setField5(fields[5]);
			detail.setField6(fields[6]);
			detail.setField7(fields[7]);
		}
		
		return detail;
	}
}
