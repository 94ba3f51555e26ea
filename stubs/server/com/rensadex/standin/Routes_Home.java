package com.rensadex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the home tab's endpoints on the app server (app.example) and the news server
 * (data.news.example): the headlines (headlines.json, {"data":[...]}), the notice (notice.json,
 * {"title","url"}) and the home news list (/15/news/rss.php: the items of the request's oid in
 * news.json, newest first, a page after last_id). The banner is the launch's app.example banner.
 */
class Routes_Home {

    static void register(final StandInServer s) {
        s.route("app.example/Interface/headline", r -> StandInServer.Reply.json(s.read("headlines.json")));
        s.route("app.example/Interface/notice", r -> StandInServer.Reply.json(s.read("notice.json")));
        s.route("/15/news/rss.php", r -> rss(s, r));
    }

    static StandInServer.Reply rss(StandInServer s, StandInServer.Request r) throws Exception {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(s.read("news.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("oid").getAsString().equals(r.param("oid", ""))) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(b.get("publish").getAsLong(), a.get("publish").getAsLong()));
        return Routes_News.page(items, r);
    }
}
