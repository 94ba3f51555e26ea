package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the data server's (data.example) exchange directory, from exchange.json (a list of
 * exchanges: eid, letter, flag, name, logo, banner, website, address, phone, weixin, produce,
 * member[]). list.php groups them as {"data":{"HOT":[hot ones],"A":[...],...}} (a letter without
 * exchanges is left out); info.php gives the exchange of the request's eid, its id under the key
 * "edi".
 */
class Routes_Exchange {

    private static final String[] FIELDS = {"banner", "name", "website", "address", "phone", "weixin", "produce", "flag"};

    static void register(final StandInServer s) {
        s.route("data.example/api/16/exchange/list.php", r -> {
            JsonObject groups = new JsonObject();
            groups.add("HOT", new JsonArray());
            for (JsonElement e : exchanges(s)) {
                JsonObject exchange = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String name : new String[]{"eid", "flag", "name", "logo"}) {
                    item.add(name, exchange.get(name));
                }
                if ("1".equals(exchange.get("flag").getAsString())) {
                    groups.getAsJsonArray("HOT").add(item);
                }
                String letter = exchange.get("letter").getAsString();
                if (!groups.has(letter)) {
                    groups.add(letter, new JsonArray());
                }
                groups.getAsJsonArray(letter).add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", groups);
            return StandInServer.Reply.json(reply.toString());
        });
        s.route("data.example/api/16/exchange/info.php", r -> {
            for (JsonElement e : exchanges(s)) {
                JsonObject exchange = e.getAsJsonObject();
                if (exchange.get("eid").getAsString().equals(r.param("eid", ""))) {
                    JsonObject info = new JsonObject();
                    info.add("edi", exchange.get("eid"));
                    for (String name : FIELDS) {
                        info.add(name, exchange.get(name));
                    }
                    info.add("member", exchange.get("member"));
                    JsonObject reply = new JsonObject();
                    reply.add("data", info);
                    return StandInServer.Reply.json(reply.toString());
                }
            }
            return null;
        });
    }

    private static JsonArray exchanges(StandInServer s) throws Exception {
        return JsonParser.parseString(s.read("exchange.json")).getAsJsonArray();
    }
}
