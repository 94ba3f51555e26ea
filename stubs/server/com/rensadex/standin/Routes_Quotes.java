package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Stand-in for the quote server (quote.example): list.php and custom.php, and its live UDP feed (QuoteFeed),
 * from quotes.json of the data folder: {"EX": [{"code", "name", "decimal", "last", "open", "high",
 * "low", "lastclose", "time"}, ...], ...} with numbers as strings. Each row is answered with its
 * exchange ("excode"), its change against the previous close ("updown") and that change in percent
 * ("updownrate").
 */
class Routes_Quotes {

    static void register(final StandInServer s) {
        s.route("quote.example/list.php", r -> StandInServer.Reply.json(rows(s, r.param("excode", "")).toString()));
        s.route("quote.example/custom.php", r -> StandInServer.Reply.json(rows(s, r.param("code", "")).toString()));
        try {
            s.parts.add(new QuoteFeed(s));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The rows for comma-separated entries, in their order: "EX|CODE" is one quote, an exchange key
     * all of its quotes, any other text the quote of that code. Unknown entries give no row.
     */
    static JsonArray rows(StandInServer s, String entries) throws IOException {
        JsonObject store = JsonParser.parseString(s.read("quotes.json")).getAsJsonObject();
        JsonArray rows = new JsonArray();
        for (String entry : entries.split(",")) {
            String[] key = entry.split("\\|");
            if (key.length == 1 && store.has(entry)) {
                for (JsonElement row : store.getAsJsonArray(entry)) {
                    rows.add(answer(entry, row.getAsJsonObject()));
                }
                continue;
            }
            for (Map.Entry<String, JsonElement> exchange : store.entrySet()) {
                for (JsonElement row : exchange.getValue().getAsJsonArray()) {
                    String code = row.getAsJsonObject().get("code").getAsString();
                    if (key.length == 1 ? code.equals(entry) : key[0].equals(exchange.getKey()) && code.equals(key[1])) {
                        rows.add(answer(exchange.getKey(), row.getAsJsonObject()));
                    }
                }
            }
        }
        return rows;
    }

    private static JsonObject answer(String exchange, JsonObject row) {
        JsonObject answer = row.deepCopy();
        answer.addProperty("excode", exchange);
        BigDecimal close = new BigDecimal(row.get("lastclose").getAsString());
        BigDecimal updown = new BigDecimal(row.get("last").getAsString()).subtract(close);
        answer.addProperty("updown", updown.toPlainString());
        answer.addProperty("updownrate", close.signum() == 0 ? "0"
                : updown.multiply(BigDecimal.valueOf(100)).divide(close, 4, RoundingMode.HALF_UP).toPlainString());
        return answer;
    }
}
