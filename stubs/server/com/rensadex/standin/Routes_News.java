package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the news server's (data.news.example) channel news lists from news.json (an array of
 * items with nid, oid, column, title, picture, publish; newest first).
 */
class Routes_News {
    static final int PAGE = 30;

    static void register(final StandInServer s) {
        s.route("/15/news/news.php", r -> news(s, r));
        s.route("/15/news/otc.php", r -> news(s, r));
    }

    /** The page of the request's oid and column that follows the item last_id ("0": the first). */
    static StandInServer.Reply news(StandInServer s, StandInServer.Request r) throws Exception {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(s.read("news.json")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("oid").getAsString().equals(r.param("oid", ""))
                    && item.get("column").getAsString().equals(r.param("column", ""))) {
                items.add(item);
            }
        }
        return page(items, r);
    }

    /** The news reply of the PAGE items that follow the request's item last_id ("0": the first). */
    static StandInServer.Reply page(List<JsonObject> items, StandInServer.Request r) {
        JsonArray page = new JsonArray();
        String lastId = r.param("last_id", "0");
        boolean started = "0".equals(lastId);
        for (JsonObject item : items) {
            if (started && page.size() < PAGE) {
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
