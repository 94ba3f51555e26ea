package com.rensadex.standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the account server (sign-in services can't be had here): users are kept in memory
 * by mobile, with the MD5 of their password; an SMS code is made up and printed on the server's
 * output instead of being sent. The avatar upload (Routes_Share) stores avatar_MOBILE.jpg, which
 * becomes the user's "pic".
 */
class Routes_Account {

    static void register(final StandInServer s) {
        final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
        final Map<String, String> codes = new HashMap<String, String>();
        // errorno 0 sent, -1 not a mobile, -2 registered already (for a registration's code)
        s.route("/SendSms/index", r -> {
            String mobile = r.param("mobile", "");
            String errorno = "0";
            synchronized (users) {
                if (!mobile.matches("1[3-9]\\d{9}")) {
                    errorno = "-1";
                } else if (!"zhmm".equals(r.param("laiyuan", "")) && users.containsKey(mobile)) {
                    errorno = "-2";
                } else {
                    String code = String.format("%04d", new Random().nextInt(10000));
                    codes.put(mobile, code);
                    System.out.println("SMS code for " + mobile + ": " + code);
                }
            }
            return reply(json("errorno", errorno, null));
        });
        // status 1 done; 0 not a mobile, 5 no code asked, 3 wrong code, 6 registered, 7 no password
        s.route("api.example/Interface/reg", r -> {
            String mobile = r.param("mobile", "");
            synchronized (users) {
                String status = !mobile.matches("1[3-9]\\d{9}") ? "0" : !codes.containsKey(mobile) ? "5"
                        : !codes.get(mobile).equals(r.param("yzm", "")) ? "3" : users.containsKey(mobile) ? "6"
                        : r.param("password", "").isEmpty() ? "7" : "1";
                if (!status.equals("1")) {
                    return reply(json("status", status, null));
                }
                codes.remove(mobile);
                JsonObject user = new JsonObject();
                user.addProperty("yhid", String.valueOf(users.size() + 1));
                user.addProperty("nickname", r.param("nickname", ""));
                user.addProperty("mobile", mobile);
                user.addProperty("password", md5(r.param("password", "")));
                users.put(mobile, user);
                return withUser(s, user);
            }
        });
        s.route("app.service.example/Interface/login", r -> {
            synchronized (users) {
                JsonObject user = users.get(r.param("mobile", ""));
                if (user == null || !user.get("password").getAsString().equals(md5(r.param("password", "")))) {
                    JsonObject reply = json("status", "0", null);
                    reply.addProperty("info", "手机号或密码错误");
                    return reply(reply);
                }
                return withUser(s, user);
            }
        });
        // status 1 done; 3 wrong code (or no such user), 4 no password
        s.route("app.service.example/Interface/findpass", r -> {
            String mobile = r.param("mobile", "");
            synchronized (users) {
                JsonObject user = users.get(mobile);
                String status = user == null || !r.param("yzm", "x").equals(codes.get(mobile)) ? "3"
                        : r.param("password", "").isEmpty() ? "4" : "1";
                JsonObject reply = json("status", status, null);
                reply.addProperty("info", status.equals("1") ? "" : "验证码不对");
                if (status.equals("1")) {
                    codes.remove(mobile);
                    user.addProperty("password", md5(r.param("password", "")));
                }
                return reply(reply);
            }
        });
        // status 1 done; 4 no password, 5 wrong password (the MD5) or no nickname
        s.route("app.service.example/Interface/updnickname", r -> {
            synchronized (users) {
                JsonObject user = users.get(r.param("mobile", ""));
                String status = r.param("password", "").isEmpty() ? "4" : user == null
                        || !user.get("password").getAsString().equals(r.param("password", ""))
                        || r.param("nickname", "").isEmpty() ? "5" : "1";
                if (status.equals("1")) {
                    user.addProperty("nickname", r.param("nickname", ""));
                }
                return reply(json("status", status, null));
            }
        });
        // status 1 done with the new password's MD5; 4 no new password, 5 wrong old password
        s.route("app.service.example/Interface/updpass", r -> {
            synchronized (users) {
                JsonObject user = users.get(r.param("mobile", ""));
                if (r.param("password", "").isEmpty()) {
                    return reply(json("status", "4", null));
                } else if (user == null || !user.get("password").getAsString().equals(md5(r.param("oldpassword", "")))) {
                    return reply(json("status", "5", null));
                }
                user.addProperty("password", md5(r.param("password", "")));
                return reply(json("status", "1", user.get("password").getAsString()));
            }
        });
    }

    /** Status 1 and the user, whose pic is the uploaded avatar's URL ("" without one). */
    private static StandInServer.Reply withUser(StandInServer s, JsonObject user) {
        String name = "upload/avatar_" + user.get("mobile").getAsString() + ".jpg";
        JsonObject copy = user.deepCopy();
        copy.addProperty("pic", new File(s.data, "www/app.service.example/" + name).isFile()
                ? "http://app.service.example/" + name : "");
        JsonObject reply = json("status", "1", null);
        reply.add("user", copy);
        return reply(reply);
    }

    private static JsonObject json(String key, String value, String password) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, value);
        if (password != null) {
            reply.addProperty("password", password);
        }
        return reply;
    }

    private static StandInServer.Reply reply(JsonObject reply) {
        return StandInServer.Reply.json(reply.toString());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
