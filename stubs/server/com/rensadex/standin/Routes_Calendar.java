package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in endpoints of the calendar tab and of the calendar area's library calls: the economic
 * calendar of a day (calendar.json), the USDX comments and votes (kept in memory), the trading
 * server list (trade_servers.json).
 */
class Routes_Calendar {

    static void register(final StandInServer s) {
        // The store's times read "MM-dd HH:mm" without a year, as the app's beans expect: a day is
        // picked by its month and day.
        s.route("data.example/api/16/calendar/list.php", r -> {
            if (!new File(s.data, "calendar.json").exists()) {
                return null;
            }
            JsonObject store = JsonParser.parseString(s.read("calendar.json")).getAsJsonObject();
            String date = r.param("date", "");
            String day = date.length() == 10 ? date.substring(5) : "-";
            JsonObject reply = new JsonObject();
            reply.add("data", onDay(store.getAsJsonArray("data"), "PUBLISH_TIME", day));
            reply.add("event", onDay(store.getAsJsonArray("event"), "EVENT_TIME", day));
            return StandInServer.Reply.json(reply.toString());
        });

        final JsonArray comments = new JsonArray();
        final int[] votes = new int[2];
        s.route("/15/m/game_usd/comment.php", r -> {
            if (r.param("content", "").isEmpty()) {
                return reply(1, "content missing", null, null);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("content", r.param("content", ""));
            comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            synchronized (comments) {
                comments.add(comment);
            }
            return reply(0, "ok", null, null);
        });
        s.route("/15/m/game_usd/comment_show.php", r -> {
            synchronized (comments) {
                return reply(0, "ok", "comments", comments);
            }
        });
        s.route("/15/m/game_usd/statistic.php", r -> {
            String vote = r.param("vote", "");
            if (!vote.equals("up") && !vote.equals("down")) {
                return reply(1, "vote must be up or down", null, null);
            }
            synchronized (votes) {
                votes[vote.equals("up") ? 0 : 1]++;
            }
            return reply(0, "ok", null, null);
        });
        s.route("/15/m/game_usd/statistic_show.php", r -> {
            JsonObject usd = new JsonObject();
            synchronized (votes) {
                usd.addProperty("vote_up", votes[0]);
                usd.addProperty("vote_down", votes[1]);
            }
            usd.addProperty("date_today", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return reply(0, "ok", "usd", usd);
        });

        s.route("data.example/api/16/trade/server.php", r ->
                new File(s.data, "trade_servers.json").exists()
                        ? StandInServer.Reply.json(s.read("trade_servers.json")) : null);
    }

    private static JsonArray onDay(JsonArray items, String timeKey, String day) {
        JsonArray out = new JsonArray();
        for (int i = 0; items != null && i < items.size(); i++) {
            JsonElement time = items.get(i).getAsJsonObject().get(timeKey);
            if (time != null && time.getAsString().startsWith(day)) {
                out.add(items.get(i));
            }
        }
        return out;
    }

    private static StandInServer.Reply reply(int code, String msg, String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (key != null) {
            reply.add(key, value);
        }
        return StandInServer.Reply.json(reply.toString());
    }
}
