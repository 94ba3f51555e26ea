package com.rensadex.standin;

import java.io.File;
import java.nio.file.Files;

/**
 * The stand-in server's endpoints, by area.
 */
class Routes {

    static void register(final StandInServer s) {
        // Launch: splash banners, welcome image, server clock, ads, app version.
        s.route("app.example/Interface/banner", r -> StandInServer.Reply.json(s.read("banner.json")));
        s.route("app.example/Interface/version", r -> StandInServer.Reply.json(s.read("version.json")));
        s.route("/unixtime.php", r -> StandInServer.Reply.text(String.valueOf(System.currentTimeMillis() / 1000)));
        s.route("ads.example/advert/list.php", r -> StandInServer.Reply.json(s.read("ads.json")));
        s.route("app.startapp.example/upload/welcome.png", r -> image(s, "welcome.png"));
        Routes_Quotes.register(s);
    }

    static StandInServer.Reply image(StandInServer s, String name) throws Exception {
        File file = new File(s.data, name);
        return file.exists() ? new StandInServer.Reply("image/png", Files.readAllBytes(file.toPath())) : null;
    }
}
