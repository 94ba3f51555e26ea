/*
 * Fetches a kline.php answer through parser.JsonParser.read and turns each JSON object into a
 * KData with a display date from MarketDataUtils. Any failure, whether network or parsing, becomes
 * one IllegalStateException that carries the URL and the cause.
 */
package com.rensadex.finance.a1006.http;

import com.rensadex.finance.a1006.data.KData;
import com.rensadex.finance.app.tools.MarketDataUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the quote server's bars (kline.php: a JSON array of objects with the keys time in unix
 * seconds, open, high, low, close and volume; numbers as strings; oldest first) into KData.
 */
public class JsonParser {

    /**
     * The bars at url, in the server's order. Throws when the server can't be read or its answer
     * is not a list of bars.
     */
    public List<KData> parseKLine(String url) {
        try {
            JSONArray rows = new JSONArray(com.rensadex.finance.a1006.parser.JsonParser.read(url));
            // One formatter serves every row.
            MarketDataUtils formatter = new MarketDataUtils();
            List<KData> bars = new ArrayList<KData>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                KData bar = new KData();
                // getString throws when time, open, high, low or close is missing, which fails the
                // whole list instead of skipping the row.
                bar.setTimeLong(row.getString("time"));
                bar.setDate(formatter.formatDate(bar.getTimeLong()));
                bar.setOpen(row.getString("open"));
                bar.setHigh(row.getString("high"));
                bar.setLow(row.getString("low"));
                bar.setClose(row.getString("close"));
                // volume is the only optional key; when it is missing it reads as "0".
                bar.setVolume(row.optString("volume", "0"));
                bars.add(bar);
            }
            return bars;
        } catch (Exception e) {
            throw new IllegalStateException("bars from " + url, e);
        }
    }
}
