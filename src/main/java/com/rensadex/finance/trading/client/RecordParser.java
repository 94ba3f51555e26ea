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
	 * The response needs at least 13 '|'-separated fields. With no '|' at all, the returned info
	 * stays blank.
	 */
	public TradeInfo parseInfo(String response) {
		TradeInfo info = new TradeInfo();
		// A limit of -1 keeps trailing empty fields, so "a||" splits into 3 fields rather than 1,
		// and field positions stay fixed.
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			info.setField0(leds[0]);
			info.setField1(leds[1]);
			info.setField2(leds[2]);
			info.setField3(leds[3]);
			info.setField4(leds[4]);
			info.setField5(leds[5]);
			info.setField6(leds[6]);
			info.setField7(leds[7]);
			info.setField8(leds[8]);
			info.setField9(leds[9]);
			info.setField10(leds[10]);
			info.setField11(leds[11]);
			info.setField12(leds[12]);
		}
		return info;
	}

	/**
	 * The response needs at least 16 fields; otherwise the rules of parseInfo apply.
	 */
	public TradeOrder parseOrder(String response) {
		TradeOrder order = new TradeOrder();
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			order.setField0(leds[0]);
			order.setField1(leds[1]);
			order.setField2(leds[2]);
			order.setField3(leds[3]);
			order.setField4(leds[4]);
			order.setField5(leds[5]);
			order.setField6(leds[6]);
			order.setField7(leds[7]);
			order.setField8(leds[8]);
			order.setField9(leds[9]);
			order.setField10(leds[10]);
			order.setField11(leds[11]);
			order.setField12(leds[12]);
			order.setField13(leds[13]);
			order.setField14(leds[14]);
			order.setField15(leds[15]);
		}
		return order;
	}

	/**
	 * The response needs at least 13 fields; otherwise the rules of parseInfo apply.
	 */
	public TradeAccount parseAccount(String response) {
		TradeAccount account = new TradeAccount();
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			account.setField0(leds[0]);
			account.setField1(leds[1]);
			account.setField2(leds[2]);
			account.setField3(leds[3]);
			account.setField4(leds[4]);
			account.setField5(leds[5]);
			account.setField6(leds[6]);
			account.setField7(leds[7]);
			account.setField8(leds[8]);
			account.setField9(leds[9]);
			account.setField10(leds[10]);
			account.setField11(leds[11]);
			account.setField12(leds[12]);
		}
		return account;
	}
	/**
	 * The response needs at least 8 fields; otherwise the rules of parseInfo apply.
	 */
	public TradeSymbol parseSymbol(String response) {
		TradeSymbol symbol = new TradeSymbol();
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			symbol.setField0(leds[0]);
			symbol.setField1(leds[1]);
			symbol.setField2(leds[2]);
			symbol.setField3(leds[3]);
			symbol.setField4(leds[4]);
			symbol.setField5(leds[5]);
			symbol.setField6(leds[6]);
			symbol.setField7(leds[7]);
		}
		return symbol;
	}

	public TradeQuote parseQuote(String response) {
		TradeQuote quote = new TradeQuote();
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			quote.setField0(leds[0]);
			quote.setField1(leds[1]);
			quote.setField2(leds[2]);
			quote.setField3(leds[3]);
			quote.setField4(leds[4]);
			quote.setField5(leds[5]);
			quote.setField6(leds[6]);
			quote.setField7(leds[7]);
		}
		return quote;
	}

	/**
	 * The name comes from the preferences key caption+code and is "" when nothing is stored. The
	 * response needs at least 8 fields.
	 */
	public PriceData parseStoredOrder(Context mContext, String caption, String response) {
		PriceData detail = new PriceData();
		String[] leds = response.split("\\|", -1);
		if (leds.length > 1) {
			detail.setCode(leds[0]);
			detail.setName(ServerPrefs.getStoredString(mContext,caption,leds[0]));
			detail.setField1(leds[1]);
			detail.setField2(leds[2]);
			detail.setField3(leds[3]);
			detail.setField4(leds[4]);
			detail.setField5(leds[5]);
			detail.setField6(leds[6]);
			detail.setField7(leds[7]);
		}
		
		return detail;
	}
}
