package com.rensadex.standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Stand-in endpoint of the avatar upload (ShareTask mode 0): the form's mobile, password and
 * avatar (a JPEG in Base64). The picture is stored as www/app.service.example/upload/avatar_MOBILE.jpg
 * of the data folder, which the server then serves. Status 1 with the picture's URL; 4 without a
 * password; 5 without a mobile or a picture.
 */
class Routes_Share {

    static void register(final StandInServer s) {
        s.route("app.service.example/Interface/updavatar", r -> {
            JsonObject reply = new JsonObject();
            String mobile = r.param("mobile", "");
            byte[] picture;
            try {
                picture = Base64.getDecoder().decode(r.param("avatar", ""));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (r.param("password", "").isEmpty()) {
                reply.addProperty("status", 4);
            } else if (mobile.isEmpty() || picture.length == 0) {
                reply.addProperty("status", 5);
            } else {
                String name = "upload/avatar_" + mobile + ".jpg";
                File file = new File(s.data, "www/app.service.example/" + name);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), picture);
                reply.addProperty("status", 1);
                reply.addProperty("pic", "http://app.service.example/" + name);
            }
            return StandInServer.Reply.json(reply.toString());
        });
    }
}
