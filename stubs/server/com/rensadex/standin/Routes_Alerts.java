package com.rensadex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the alert server (on the news server, data.news.example): each device's price alerts
 * (by udid), kept in memory. update.php sets the alert of the request's excode and code (up, down,
 * rate; "0" is off) and drops it when all three are off; list.php lists the device's alerts in the
 * order set.
 */
class Routes_Alerts {

    static void register(final StandInServer s) {
        final Map<String, Map<String, JsonObject>> devices = new LinkedHashMap<String, Map<String, JsonObject>>();
        s.route("/15/alert/list.php", r -> {
            JsonArray list = new JsonArray();
            synchronized (devices) {
                Map<String, JsonObject> alerts = devices.get(r.param("udid", ""));
                if (alerts != null) {
                    alerts.values().forEach(list::add);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            reply.add("list", list);
            return StandInServer.Reply.json(reply.toString());
        });
        s.route("/15/alert/update.php", r -> {
            JsonObject alert = new JsonObject();
            boolean off = true;
            for (String name : new String[]{"excode", "excode_name", "code", "code_name", "up", "down", "rate"}) {
                alert.addProperty(name, r.param(name, "0"));
            }
            for (String name : new String[]{"up", "down", "rate"}) {
                off &= new BigDecimal(r.param(name, "0")).signum() == 0;
            }
            String id = r.param("excode", "") + "|" + r.param("code", "");
            synchronized (devices) {
                Map<String, JsonObject> alerts = devices.computeIfAbsent(r.param("udid", ""),
                        udid -> new LinkedHashMap<String, JsonObject>());
                if (off) {
                    alerts.remove(id);
                } else {
                    alerts.put(id, alert);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            return StandInServer.Reply.json(reply.toString());
        });
    }
}
