/*
 * Talks to the game server through blocking form posts. fetchSingleRandomKline sends only a time
 * and its signed key and turns the JSON reply into an M2001Data holding the kline description and
 * its bar list. postPlayRecord sends the stored login values together with a finished game's
 * figures. Both go through post, which shares one OkHttpClient and turns any non-2xx status into
 * an IOException.
 */
package com.rensadex.finance.m2001.adapter;

import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.m2001.data.ApiEndpoints;
import com.rensadex.finance.m2001.data.KGameData;
import com.rensadex.finance.m2001.data.KlineJsonKeys;
import com.rensadex.finance.m2001.data.M2001Data;
import com.rensadex.finance.m2001.data.M2001Kline;
import com.rensadex.finance.m2001.ui.M2001KGameA;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The game server (ApiEndpoints): form posts, run on the caller's (background) thread.
 */
public class M2001Api {
	private final M2001KGameA activity;
	private final OkHttpClient client = new OkHttpClient();

	public M2001Api(M2001KGameA activity) {
		this.activity = activity;
	}

	/**
	 * A K-line picked by the server, its bars oldest first. Throws when the reply can't be read or
	 * holds no kline.
	 */
	public M2001Data fetchSingleRandomKline() throws Exception {
		// The key is signKey of exactly the time string that is sent, so both must come from this
		// one value.
		String time = TimeUtils.currentUnixTime(activity);
		RequestBody body = new FormEncodingBuilder().add(ApiEndpoints.paramTime, time)
				.add(ApiEndpoints.paramKey, TimeUtils.signKey(time)).build();
		JSONObject reply = new JSONObject(post(ApiEndpoints.singleRandomUrl, body));
		M2001Data data = new M2001Data();
		// Top-level code and msg use optString, so when either is missing it becomes an empty
		// string instead of an error.
		data.setCode(reply.optString(KlineJsonKeys.codeKey));
		data.setMsg(reply.optString(KlineJsonKeys.msgKey));

		// getJSONObject throws a JSONException to the caller when the reply has no kline object.
		JSONObject json = reply.getJSONObject(KlineJsonKeys.klineKey);
		M2001Kline kline = new M2001Kline();
		kline.setId(json.optString(KlineJsonKeys.idKey));
		kline.setExcode(json.optString(KlineJsonKeys.excodeKey));
		kline.setExcodeName(json.optString(KlineJsonKeys.excodeNameKey));
		kline.setCode(json.optString(KlineJsonKeys.codeJsonKey));
		kline.setCodeName(json.optString(KlineJsonKeys.codeNameKey));
		kline.setCreatedTime(json.optString(KlineJsonKeys.createdTimeKey));
		kline.setKlineType(json.optString(KlineJsonKeys.klineTypeKey));
		kline.setDecimal(json.optString(KlineJsonKeys.decimalKey));
		data.setKline(kline);

		// The bar array is read from inside the kline object, not from the reply's top level.
		JSONArray rows = json.getJSONArray(KlineJsonKeys.klineDataKey);
		MarketDataUtils formatter = new MarketDataUtils();
		List<KGameData> bars = new ArrayList<KGameData>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			KGameData bar = new KGameData();
			// Time, open, high, low and close are required, since getString throws when one is
			// missing; the date is derived from the stored time, so setTimeLong must come before
			// setDate.
			bar.setTimeLong(row.getString(KlineJsonKeys.updateTimeKey));
			bar.setDate(formatter.formatDate(bar.getTimeLong()));
			bar.setOpen(row.getString(KlineJsonKeys.openKey));
			bar.setHigh(row.getString(KlineJsonKeys.highKey));
			bar.setLow(row.getString(KlineJsonKeys.lowKey));
			bar.setClose(row.getString(KlineJsonKeys.closeKey));
			// Volume is optional and becomes "0" when missing.
			bar.setVolume(row.optString(KlineJsonKeys.volumeKey, "0"));
			bars.add(bar);
		}
		data.setKlineList(bars);
		return data;
	}

	/**
	 * Posts the result of a game played from serverTime; returns the server's reply.
	 */
	public String postPlayRecord(String serverTime, int score, String symbol, String stockCode,
			String market, String exchange, String period, String lots, float profitPercent)
			throws IOException {
		// User id and token are read from the stored login and are empty strings when nobody is
		// signed in.
		String time = TimeUtils.currentUnixTime(activity);
		// Score is sent as its decimal text, and profitPercent as Java's float text, so 12.5f is
		// sent as "12.5".
		RequestBody body = new FormEncodingBuilder()
				.add(ApiEndpoints.paramUserId, ActivityChecker.getUserId(activity))
				.add(ApiEndpoints.paramToken, ActivityChecker.getToken(activity))
				.add(ApiEndpoints.paramTime, time)
				.add(ApiEndpoints.paramKey, TimeUtils.signKey(time))
				.add(ApiEndpoints.paramStartTime, serverTime)
				.add(ApiEndpoints.paramScore, String.valueOf(score))
				.add(ApiEndpoints.paramCode, stockCode)
				.add(ApiEndpoints.paramExcode, market)
				.add(ApiEndpoints.paramExcodeName, exchange)
				.add(ApiEndpoints.paramKlineType, period)
				.add("param_profit", String.valueOf(profitPercent)).build();
		return post(ApiEndpoints.playRecordUrl, body);
	}

	private String post(String url, RequestBody body) throws IOException {
		Request request = new Request.Builder().url(url).post(body).build();
		Response response = client.newCall(request).execute();
		// Only 2xx statuses pass; a 500 throws an IOException whose message is the URL followed by
		// ": 500".
		if (!response.isSuccessful()) {
			throw new IOException(url + ": " + response.code());
		}
		// string() reads the whole reply body into memory at once.
		return response.body().string();
	}
}
