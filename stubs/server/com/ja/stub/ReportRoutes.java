/*
 * Part of the backend stand-in (see StubServer): channel-report rules (mediarule/login|register|pay),
 * the pay and register logs the channels' reports leave, and role reports (role/report).
 */
package com.ja.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportRoutes {
    /** The routes of the latest started server. */
    public static volatile ReportRoutes current;

    /** isSend the rules answer: 1 report, anything else do not. */
    public volatile int loginSend = 1;
    public volatile int registerSend = 1;
    public volatile int paySend = 1;
    /** sendMoney the pay rule answers, as a percentage of the money asked about. */
    public volatile int sendPercent = 100;

    public final List<Map<String, String>> payLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> regLogs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<>();

    public static void register(StubServer server) {
        ReportRoutes r = new ReportRoutes();
        current = r;
        server.route("/mediarule/login", p -> rule(p, r.loginSend));
        server.route("/mediarule/register", p -> rule(p, r.registerSend));
        server.route("/mediarule/pay", p -> {
            JsonObject result = rule(p, r.paySend);
            result.addProperty("sendMoney", Integer.parseInt(p.get("money")) * r.sendPercent / 100);
            return result;
        });
        server.route("/mediarule/payLog", p -> record(r.payLogs, p));
        server.route("/mediarule/regLog", p -> record(r.regLogs, p));
        server.route("/role/report", p -> record(r.roles, p));
    }

    private static JsonObject rule(Map<String, String> p, int isSend) throws StubServer.Fail {
        uid(p);
        JsonObject result = new JsonObject();
        result.addProperty("isSend", isSend);
        return result;
    }

    private static JsonObject record(List<Map<String, String>> list, Map<String, String> p) throws StubServer.Fail {
        uid(p);
        list.add(p);
        JsonObject result = new JsonObject();
        result.addProperty("count", list.size());
        return result;
    }

    private static void uid(Map<String, String> p) throws StubServer.Fail {
        String uid = p.get("uid");
        if (uid == null || uid.isEmpty()) {
            throw new StubServer.Fail(401, "未登录");
        }
    }
}
