/*
 * Part of the backend stand-in (see StubServer): the risk backend (sdkrisk). riskControl decides
 * from the level kept here per account (PASS unless a test sets another), remembers each decision
 * by request id, and the later captcha and SMS steps are checked against it. SMS codes are
 * printed, as a stand-in SMS gateway.
 */
package com.ja.stub;

import com.google.gson.JsonObject;
import com.ja.sdk.vdaoyb.crypto.AesUtil;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RiskRoutes {
    public static RiskRoutes current;

    /** account -> risk level riskControl answers (PASS when absent). */
    public final Map<String, String> levels = new ConcurrentHashMap<>();
    /** account -> the security phone bound through MOBILE_VERIFY. */
    public final Map<String, String> boundMobiles = new ConcurrentHashMap<>();
    /** phone -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** request id -> the decision it carries. */
    final Map<String, Check> checks = new ConcurrentHashMap<>();
    private final String accountKey = Long.toHexString(new SecureRandom().nextLong());
    private final SecureRandom random = new SecureRandom();

    static class Check {
        final String account;
        final String level;
        String mobile;
        boolean passed;

        Check(String account, String level) {
            this.account = account;
            this.level = level;
        }
    }

    public static void register(StubServer server) {
        RiskRoutes routes = new RiskRoutes();
        current = routes;
        server.route("/sdkrisk/ydGetConf", params -> {
            String sdkData = params.getOrDefault("sdkData", "");
            if (sdkData.isEmpty()) {
                throw new StubServer.Fail(1000005, "sdkData missing");
            }
            JsonObject result = new JsonObject();
            result.addProperty("configData", "conf:" + Integer.toHexString(sdkData.hashCode()));
            return result;
        });
        server.route("/sdkrisk/riskControl", routes::riskControl);
        server.route("/sdkrisk/captchaVerify", params -> {
            if (params.getOrDefault("validate", "").isEmpty()) {
                throw new StubServer.Fail(1000027, "行为验证未通过");
            }
            String lastReq = params.getOrDefault("last_req", "");
            // The verify_type "2" path has no earlier decision; otherwise it must be this account's VERIFY.
            if (!lastReq.isEmpty()) {
                Check check = routes.check(params, "VERIFY");
                check.passed = true;
            }
            return decision(lastReq, "PASS", "");
        });
        server.route("/sdkrisk/sendSms", params -> {
            Check check = routes.check(params, null);
            String mobile = "BIND_MOBILE_VERIFY".equals(check.level) ? routes.boundMobile(check.account)
                    : params.getOrDefault("mobile", "");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new StubServer.Fail(1000031, "手机号格式错误");
            }
            String code = String.format("%06d", routes.random.nextInt(1000000));
            check.mobile = mobile;
            routes.smsCodes.put(mobile, code);
            System.out.println("[stub SMS] " + mobile + " 验证码 " + code);
            return decision(params.get("request_id"), check.level, "验证码已发送");
        });
        server.route("/sdkrisk/checkSms", params -> {
            Check check = routes.check(params, null);
            String code = check.mobile == null ? null : routes.smsCodes.get(check.mobile);
            if (code == null || !code.equals(params.get("code"))) {
                throw new StubServer.Fail(1000032, "验证码错误");
            }
            routes.smsCodes.remove(check.mobile);
            check.passed = true;
            if ("MOBILE_VERIFY".equals(check.level)) {
                routes.boundMobiles.put(check.account, check.mobile);
            }
            return decision(params.get("request_id"), "PASS", "");
        });
        server.route("/sdkrisk/getAesAccount", params -> {
            String uid = params.getOrDefault("uid", "");
            if (uid.isEmpty() || !uid.equals(params.get("u"))) {
                throw new StubServer.Fail(1000006, "未登录");
            }
            JsonObject result = new JsonObject();
            try {
                result.addProperty("account", AesUtil.encrypt(uid, routes.accountKey, "0"));
            } catch (Exception e) {
                throw new StubServer.Fail(500, "encrypt failed");
            }
            return result;
        });
    }

    private JsonObject riskControl(Map<String, String> params) throws StubServer.Fail {
        if (!"200".equals(params.get("clientCode")) || params.getOrDefault("yd_token", "").isEmpty()) {
            throw new StubServer.Fail(1000004, "风控token无效");
        }
        String account = params.getOrDefault("account", "");
        String level = levels.getOrDefault(account, "PASS");
        // Without a bound phone there is nothing to send to: the user binds one instead.
        String mobile = boundMobile(account);
        if ("BIND_MOBILE_VERIFY".equals(level) && mobile == null) {
            level = "MOBILE_VERIFY";
        }
        String requestId = UUID.randomUUID().toString();
        checks.put(requestId, new Check(account, level));
        JsonObject result = decision(requestId, level, "REJECT".equals(level) ? "账号存在风险，暂时无法登录" : "");
        if ("BIND_MOBILE_VERIFY".equals(level)) {
            result.addProperty("bindMobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        }
        return result;
    }

    /** The security phone bound here, else the account's own phone (AccountRoutes). */
    private String boundMobile(String account) {
        AccountRoutes.User user = AccountRoutes.current == null ? null : AccountRoutes.current.byAccount(account);
        String mobile = boundMobiles.get(account);
        return mobile != null ? mobile : user == null || user.mobile == null || user.mobile.isEmpty() ? null : user.mobile;
    }

    /** The open decision named by request_id / last_req, for this account and level (null: a mobile one). */
    private Check check(Map<String, String> params, String level) throws StubServer.Fail {
        String id = params.getOrDefault("request_id", params.getOrDefault("last_req", ""));
        Check check = checks.get(id);
        if (check == null || check.passed || !check.account.equals(params.get("account"))
                || (level == null ? !check.level.endsWith("MOBILE_VERIFY") : !level.equals(check.level))) {
            throw new StubServer.Fail(1000030, "验证已失效，请重新登录");
        }
        return check;
    }

    private static JsonObject decision(String requestId, String level, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("requestId", requestId);
        result.addProperty("riskLevel", level);
        result.addProperty("message", message);
        return result;
    }
}
