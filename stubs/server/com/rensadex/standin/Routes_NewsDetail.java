package com.rensadex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the news server's (data.news.example) article endpoint: the article of the request's
 * oid and nid from news_detail.json (an array of articles with nid, oid, title, publish, content or
 * content_html, and advert, advert_url, advert_flag, advert_key), with code "0"; code "1" when
 * there is none.
 */
class Routes_NewsDetail {

    static void register(final StandInServer s) {
        s.route("/15/news/detail.php", r -> detail(s, r));
    }

    static StandInServer.Reply detail(StandInServer s, StandInServer.Request r) throws Exception {
        JsonObject reply = new JsonObject();
        for (JsonElement e : JsonParser.parseString(s.read("news_detail.json")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("nid").getAsString().equals(r.param("nid", ""))
                    && item.get("oid").getAsString().equals(r.param("oid", ""))) {
                reply = item.deepCopy();
            }
        }
        boolean found = reply.size() > 0;
        reply.addProperty("code", found ? "0" : "1");
        reply.addProperty("msg", found ? "" : "no such news");
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return StandInServer.Reply.json(reply.toString());
    }
}
