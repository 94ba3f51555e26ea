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
 * min1 (the time-share) keeps the bars of the 24 hours up to the store's last. The news server's quote news:
 * /15/news/hq.php by excode, code and nc, /15/news/hq_yb.php by cid, from hq_news.json (items as
 * in news.json, with those keys; newest first), 30 a page after the item last_id.
 */
class Routes_QuoteDetail {

    static void register(final StandInServer s) {
        s.route("quote.example/kline.php", r -> StandInServer.Reply.json(bars(s, r).toString()));
        s.route("/15/news/hq.php", r -> news(s, r, "excode", "code", "nc"));
        s.route("/15/news/hq_yb.php", r -> news(s, r, "cid"));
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

    /** The page of the items whose keys hold the request's values. */
    static StandInServer.Reply news(StandInServer s, StandInServer.Request r, String... keys) throws Exception {
        JsonArray page = new JsonArray();
        String lastId = r.param("last_id", "0");
        boolean started = "0".equals(lastId);
        for (JsonElement e : JsonParser.parseString(s.read("hq_news.json")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            boolean matches = true;
            for (String key : keys) {
                matches &= item.has(key) && item.get(key).getAsString().equals(r.param(key, ""));
            }
            if (!matches) {
                continue;
            }
            if (started && page.size() < Routes_News.PAGE) {
                page.add(item);
            }
            started |= item.get("nid").getAsString().equals(lastId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        reply.add("news", page);
        return StandInServer.Reply.json(reply.toString());
    }
}
