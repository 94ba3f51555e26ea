package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the K-line game's server (data.example/15/m/game_kline/). single_random.php picks at
 * random one of the games of kgame.json ([{"id", "excode", "excode_name", "code", "code_name",
 * "kline_type", "decimal"}, ...]) whose bars in the quote store (kline.json, see
 * Routes_QuoteDetail) are more than 60, and answers it with those bars as kline_data;
 * play_record.php appends each posted record (its parameters as JSON) as a line of
 * play_records.json in the data folder.
 */
class Routes_KGame {
    private static final String PATH = "data.example/15/m/game_kline/";

    static void register(final StandInServer s) {
        final Random random = new Random();
        s.route(PATH + "single_random.php", r -> {
            List<JsonObject> games = new ArrayList<JsonObject>();
            for (JsonElement element : JsonParser.parseString(s.read("kgame.json")).getAsJsonArray()) {
                JsonObject game = element.getAsJsonObject();
                Map<String, String> params = new HashMap<String, String>();
                params.put("excode", game.get("excode").getAsString());
                params.put("code", game.get("code").getAsString());
                params.put("type", game.get("kline_type").getAsString());
                JsonArray data = new JsonArray();
                for (JsonElement bar : Routes_QuoteDetail.bars(s, new StandInServer.Request("", "", params))) {
                    JsonObject b = bar.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("UpdateTime", b.get("time"));
                    row.add("Open", b.get("open"));
                    row.add("High", b.get("high"));
                    row.add("Low", b.get("low"));
                    row.add("Close", b.get("close"));
                    row.add("Volume", b.get("volume"));
                    data.add(row);
                }
                if (data.size() > 60) {
                    game = game.deepCopy();
                    game.add("kline_data", data);
                    games.add(game);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", games.isEmpty() ? "1" : "0");
            reply.addProperty("msg", games.isEmpty() ? "no kline" : "ok");
            if (!games.isEmpty()) {
                reply.add("kline", games.get(random.nextInt(games.size())));
            }
            return StandInServer.Reply.json(reply.toString());
        });
        s.route(PATH + "play_record.php", r -> {
            JsonObject record = new JsonObject();
            r.params.forEach(record::addProperty);
            synchronized (random) {
                Files.write(new File(s.data, "play_records.json").toPath(),
                        (record + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            return StandInServer.Reply.json("{\"code\":\"0\",\"msg\":\"ok\"}");
        });
    }
}
