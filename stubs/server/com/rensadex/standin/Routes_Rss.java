package com.rensadex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news server's (data.news.example) quote news and feeds. Quote news:
 * /15/news/hq.php by excode, code and nc, /15/news/hq_yb.php by cid, from hq_news.json (items as in
 * news.json, with those keys; newest first), 30 a page after the item last_id. Feeds:
 * /15/magazine/list.php answers the feeds of magazine.json (oid, pid, name, read, logo);
 * /15/magazine/order.php counts a subscription to the feed pid (kept in memory) and answers the
 * count. A feed's articles are the news of its oid in column "0" (/15/news/news.php).
 */
class Routes_Rss {
    static void register(final StandInServer s) {
        final Map<String, Integer> orders = new HashMap<String, Integer>();
        s.route("/15/news/hq.php", r -> news(s, r, "excode", "code", "nc"));
        s.route("/15/news/hq_yb.php", r -> news(s, r, "cid"));
        s.route("/15/magazine/list.php", r -> StandInServer.Reply.json("{\"code\":\"0\",\"list\":"
                + s.read("magazine.json") + "}"));
        s.route("/15/magazine/order.php", r -> {
            int count;
            synchronized (orders) {
                count = orders.merge(r.param("pid", ""), "1".equals(r.param("order", "")) ? 1 : 0, Integer::sum);
            }
            return StandInServer.Reply.json("{\"code\":\"0\",\"count\":" + count + "}");
        });
    }

    /** The page of the items whose keys hold the request's values. */
    static StandInServer.Reply news(StandInServer s, StandInServer.Request r, String... keys) throws Exception {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : JsonParser.parseString(s.read("hq_news.json")).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            boolean matches = true;
            for (String key : keys) {
                matches &= item.has(key) && item.get(key).getAsString().equals(r.param(key, ""));
            }
            if (matches) {
                items.add(item);
            }
        }
        return Routes_News.page(items, r);
    }
}
