package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app server's (app.example) tools and the news server's (data.news.example) flash
 * news and Q&A: the RMB rate list (app.example/Interface/rmbrate, rates.json as it is:
 * {"data":[{"code","name","rate"}]}, rate = the currency's units per 100 RMB); the flash news
 * (/flash/news.php: flash_news.json, an array of {id, unixtimePublish, title}, answered newest
 * first by the cursor id/time: "0"/"0" the newest page, dir "1" all items after the cursor, dir "0"
 * a page before it); the analysts' answers (/15/answer/list.php: qa.json, an array, a page of the
 * request's page number from 1).
 */
class Routes_Tools {
    static final int FLASH_PAGE = 20;
    static final int QA_PAGE = 10;

    static void register(final StandInServer s) {
        s.route("app.example/Interface/rmbrate", r -> StandInServer.Reply.json(s.read("rates.json")));
        s.route("/flash/news.php", r -> flash(s, r));
        s.route("/15/answer/list.php", r -> answers(s, r));
    }

    static StandInServer.Reply flash(StandInServer s, StandInServer.Request r) throws Exception {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(s.read("flash_news.json")).getAsJsonArray()) {
            items.add(e.getAsJsonObject());
        }
        Comparator<JsonObject> newestFirst = Comparator.comparingLong((JsonObject o) -> number(o, "unixtimePublish"))
                .thenComparingLong(o -> number(o, "id")).reversed();
        items.sort(newestFirst);
        JsonObject cursor = new JsonObject();
        cursor.addProperty("id", r.param("id", "0"));
        cursor.addProperty("unixtimePublish", r.param("time", "0"));
        boolean latest = "0".equals(r.param("id", "0")) && "0".equals(r.param("time", "0"));
        boolean newer = "1".equals(r.param("dir", "1"));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            // order < 0: the item is newer than the cursor; > 0: older.
            int order = newestFirst.compare(item, cursor);
            if (latest || !newer && order > 0) {
                if (list.size() < FLASH_PAGE) {
                    list.add(item);
                }
            } else if (newer && order < 0) {
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return StandInServer.Reply.json(reply.toString());
    }

    static StandInServer.Reply answers(StandInServer s, StandInServer.Request r) throws Exception {
        JsonArray all = JsonParser.parseString(s.read("qa.json")).getAsJsonArray();
        int from = (Integer.parseInt(r.param("page", "1")) - 1) * QA_PAGE;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + QA_PAGE); i++) {
            page.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("answers", page);
        return StandInServer.Reply.json(reply.toString());
    }

    private static long number(JsonObject item, String key) {
        return Long.parseLong(item.get(key).getAsString().trim());
    }
}
