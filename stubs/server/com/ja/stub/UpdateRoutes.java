/*
 * Part of the backend stand-in (see StubServer): game updates. init/checkUpdate compares the
 * request's game_version with the latest published package; /update/apk serves its bytes.
 */
package com.ja.stub;

import com.google.gson.JsonObject;

import java.io.IOException;

public class UpdateRoutes {
    /** The routes of the latest started server, for tests. */
    public static UpdateRoutes current;

    /** Version code of the latest published package; 0 = none published. */
    public volatile int latestVersion;
    /** The bytes of that package. */
    public volatile byte[] apk;

    /** Publishes a package: later checks from lower game versions are told to download it. */
    public void publish(int version, byte[] bytes) {
        apk = bytes;
        latestVersion = version;
    }

    public static void register(StubServer server) {
        UpdateRoutes routes = new UpdateRoutes();
        current = routes;
        server.route("/init/checkUpdate", params -> {
            int gameVersion = Integer.parseInt(params.getOrDefault("game_version", "0"));
            int latest = routes.latestVersion;
            JsonObject result = new JsonObject();
            result.addProperty("has_update", latest > gameVersion);
            if (latest > gameVersion) {
                result.addProperty("version", latest);
                result.addProperty("download_url", server.baseUrl + "/update/apk?version=" + latest);
            }
            return result;
        });
        server.rawRoute("/update/apk", query -> {
            if (routes.apk == null || !String.valueOf(routes.latestVersion).equals(query.get("version"))) {
                throw new IOException("no such package");
            }
            return routes.apk;
        });
    }
}
