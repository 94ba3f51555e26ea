package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in endpoints of the quote detail. The quote server's kline.php: the bars of kline.json
 * ({"EX": {"CODE": {"TYPE": [{"time", "open", "high", "low", "close", "volume"}, ...]}}}, time in
 * unix seconds, numbers as strings) for the request's excode, code and type, oldest first; type
 * min1 (the time-share) keeps the bars of the 24 hours up to the store's last. (The quote news are
 * Routes_Rss'.)
 */
class Routes_QuoteDetail {

    static void register(final StandInServer s) {
        s.route("quote.example/kline.php", r -> StandInServer.Reply.json(bars(s, r).toString()));
    }

    static JsonArray bars(StandInServer s, StandInServer.Request r) throws Exception {
        JsonObject store = JsonParser.parseString(s.read("kline.json")).getAsJsonObject();
        List<JsonObject> bars = new ArrayList<JsonObject>();
        String type = r.param("type", "");
        JsonObject exchange = store.getAsJsonObject(r.param("excode", ""));
        JsonObject code = exchange == null ? null : exchange.getAsJsonObject(r.param("code", ""));
        if (code != null && code.has(type)) {
            for (JsonElement bar : code.getAsJsonArray(type)) {
                bars.add(bar.getAsJsonObject());
            }
        }
        bars.sort((a, b) -> Long.compare(time(a), time(b)));
        JsonArray answer = new JsonArray();
        for (JsonObject bar : bars) {
            if (!"min1".equals(type) || time(bar) > time(bars.get(bars.size() - 1)) - 86400) {
                answer.add(bar);
            }
        }
        return answer;
    }

    private static long time(JsonObject bar) {
        return Long.parseLong(bar.get("time").getAsString());
    }
}
