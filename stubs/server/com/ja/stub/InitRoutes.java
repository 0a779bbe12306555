/*
 * Part of the backend stand-in (see StubServer): start-up paths. The config served is the
 * game's settings kept here; a test changes them through `config`.
 */
package com.ja.stub;

import com.google.gson.JsonObject;

import java.util.Map;

public class InitRoutes {
    public static InitRoutes current;

    /** The settings /init/config hands out (ConfigResp's JSON keys). */
    public final JsonObject config = new JsonObject();
    /** The url /init/getH5GameUrl hands out; empty when the game has none. */
    public String h5GameUrl = "";
    public int activations;

    public static void register(StubServer server) {
        InitRoutes routes = new InitRoutes();
        current = routes;
        String base = server.baseUrl;
        routes.config.addProperty("privacy_url", base + "/page/privacy");
        routes.config.addProperty("agreement_url", base + "/page/agreement");
        routes.config.addProperty("guide_url", base + "/page/guide");
        routes.config.addProperty("kf_url", base + "/page/service");
        server.route("/init/config", params -> {
            if (params.get("gameid") == null || params.get("gameid").isEmpty()) {
                throw new StubServer.Fail(1001, "gameid missing");
            }
            return routes.config.deepCopy();
        });
        server.route("/init/active", params -> {
            routes.activations++;
            return new JsonObject();
        });
        server.route("/init/getH5GameUrl", params -> {
            JsonObject result = new JsonObject();
            result.addProperty("url", routes.h5GameUrl);
            return result;
        });
        server.route("/init/getFilings", params -> filing(params));
        // These pages are placeholders whose body is only the page's name, e.g. the word privacy,
        // not real policy or guide text.
        for (String page : new String[]{"privacy", "agreement", "guide", "service"}) {
            server.rawRoute("/page/" + page, query -> ("<html><body>" + page + "</body></html>").getBytes("UTF-8"));
        }
    }

    private static JsonObject filing(Map<String, String> params) throws StubServer.Fail {
        String name = params.getOrDefault("game_show_name", "");
        if (name.isEmpty()) {
            throw new StubServer.Fail(1002, "game_show_name missing");
        }
        JsonObject result = new JsonObject();
        result.addProperty("app_name", name);
        // The filing number is made up from the name's hash, between 0 and 99999, so a given name
        // always gets the same number.
        result.addProperty("filing_no", "ISBN-" + Math.abs(name.hashCode() % 100000));
        return result;
    }
}
