package com.rensadex.standin;

/**
 * The stand-in server's endpoints, by area.
 */
class Routes {

    static void register(final StandInServer s) {
        // Launch: splash banners, server clock, ads, app version (images and pages: www/).
        s.route("app.example/Interface/banner", r -> StandInServer.Reply.json(s.read("banner.json")));
        s.route("app.example/Interface/version", r -> StandInServer.Reply.json(s.read("version.json")));
        s.route("/unixtime.php", r -> StandInServer.Reply.text(String.valueOf(System.currentTimeMillis() / 1000)));
        s.route("ads.example/advert/list.php", r -> StandInServer.Reply.json(s.read("ads.json")));
        Routes_Calendar.register(s);
        Routes_News.register(s);
        Routes_Quotes.register(s);
        Routes_Share.register(s);
        Routes_NewsDetail.register(s);
        Routes_QuoteDetail.register(s);
        Routes_Home.register(s);
        Routes_Account.register(s);
        Routes_Alerts.register(s);
        Routes_Rss.register(s);
        Routes_KGame.register(s);
        Routes_Tools.register(s);
        Routes_Exchange.register(s);
    }
}
