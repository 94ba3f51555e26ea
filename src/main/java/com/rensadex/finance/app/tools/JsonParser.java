/*
 * Turns JSON text from the app server into lists. Ads are read field by field with org.json, and
 * trading servers are mapped by Gson onto TradeServer. Neither method returns null: any parse
 * failure gives an empty list.
 */
package com.rensadex.finance.app.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensadex.finance.a1001.advertmodel.AdItem;
import com.rensadex.finance.trading.model.TradeServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the app server's lists.
 */
public class JsonParser {

    /**
     * The ad list: a JSON array of ads; an empty list when the text isn't one.
     */
    public List<AdItem> parseAdList(String json) {
        List<AdItem> list = new ArrayList<AdItem>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AdItem item = new AdItem();
                // key is required: getString throws when it is missing, which empties the whole
                // list; the other fields fall back to "" through optString.
                item.setKey(o.getString("key"));
                item.setUrl(o.optString("url"));
                item.setTitle(o.optString("title"));
                item.setTime(o.optString("time"));
                item.setType(o.optString("type"));
                item.setImageUrl(o.optString("image_url"));
                item.setStartAdV(o.optString("start_ad_v"));
                item.setIdentify(o.optString("identify"));
                list.add(item);
            }
        } catch (Exception e) {
            // Clearing drops the ads already parsed, so one bad entry gives an empty list rather
            // than a partial one.
            list.clear();
        }
        return list;
    }

    /**
     * The trading server list: a JSON array of {excode, name, ip, codes: [{code, name}]}; an empty
     * list when the text isn't one.
     */
    public List<TradeServer> parseTradeConfig(String json) {
        try {
            List<TradeServer> list = new Gson().fromJson(json, new TypeToken<List<TradeServer>>() {
            }.getType());
            // Gson gives null for empty input text, and that is mapped here to an empty list.
            return list != null ? list : new ArrayList<TradeServer>();
        } catch (Exception e) {
            return new ArrayList<TradeServer>();
        }
    }
}
