/*
 * Part of the backend stand-in (see StubServer): accounts and login. Users, tokens with their
 * expiry, SMS codes (printed, as a stand-in SMS gateway), phones verified by SMS or one-key login,
 * the WeChat mini-game side of a phone account and the VIP invite flag, all in memory.
 */
package com.ja.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountRoutes {
    /** The routes of the latest started server, for tests to set state. */
    public static AccountRoutes current;

    public static class User {
        public String uid, account, password, mobile, aesKey, token = "";
        /** 1 phone account, 2 account/password. */
        public int userType;
        /** Token expiry, seconds. */
        public long overTime;
        public int idCardStatus = 1, idCardAge = 30;
        public boolean vip;
        /** WeChat mini-game side: open id and the role name there and in this game ("" = none). */
        public String openId = "", miniRole = "", gameRole = "";
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phone -> until when (seconds) it counts as verified for bindAccountLogin. */
    public final Map<String, Long> verifiedPhones = new ConcurrentHashMap<>();
    public final Set<String> usedOneKeyTokens = ConcurrentHashMap.newKeySet();
    /** Seconds a login token lives; a test may make it negative to hand out expired logins. */
    public volatile long tokenLifetime = 7 * 24 * 3600;
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final Random random = new Random();
    private final StubServer server;

    private AccountRoutes(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer server) {
        AccountRoutes r = new AccountRoutes(server);
        current = r;
        server.route("/account/sendSms", r::sendSms);
        server.route("/account/smsLogin", p -> r.phoneVerified(r.checkCode(p)));
        server.route("/account/onekeyLogin", r::oneKeyLogin);
        server.route("/account/bindAccountLogin", r::bindAccountLogin);
        server.route("/account/autoLogin", p -> r.issue(r.authed(p), 0));
        server.route("/account/login", r::passwordLogin);
        server.route("/account/realName", r::realName);
        server.route("/account/getAccountList", p -> r.boundAccounts(r.authed(p).mobile));
        server.route("/minigamesdk/getMiniGameInfo", r::miniGameInfo);
        server.route("/gmvip/showFlag", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_tan", r.authed(p).vip ? 1 : 0);
            return o;
        });
    }

    /** A new user; mobile may be null. */
    public User addUser(String account, String password, String mobile, int userType) {
        User u = new User();
        u.uid = String.valueOf(nextUid.getAndIncrement());
        u.account = account;
        u.password = password;
        u.mobile = mobile;
        u.userType = userType;
        u.aesKey = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        users.put(u.uid, u);
        return u;
    }

    public User byAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject sendSms(Map<String, String> p) throws StubServer.Fail {
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail(1001, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub SMS] " + mobile + " 验证码 " + code);
        return new JsonObject();
    }

    private String checkCode(Map<String, String> p) throws StubServer.Fail {
        String mobile = p.getOrDefault("mobile", "");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(p.get("code"))) {
            throw new StubServer.Fail(1002, "验证码错误");
        }
        smsCodes.remove(mobile);
        return mobile;
    }

    /** The carrier stand-in's access code is the number itself; each token counts once. */
    private JsonObject oneKeyLogin(Map<String, String> p) throws StubServer.Fail {
        String token = p.getOrDefault("yd_token", "");
        String mobile = p.getOrDefault("yd_authcode", "");
        if (token.isEmpty() || !usedOneKeyTokens.add(token) || !mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail(1003, "一键登录验证失败");
        }
        return phoneVerified(mobile);
    }

    private JsonObject phoneVerified(String mobile) {
        verifiedPhones.put(mobile, now() + 600);
        return boundAccounts(mobile);
    }

    private JsonObject boundAccounts(String mobile) {
        JsonArray list = new JsonArray();
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                JsonObject a = new JsonObject();
                a.addProperty("account", u.account);
                a.addProperty("type", u.userType);
                list.add(a);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        o.add("list", list);
        return o;
    }

    /** Needs a phone verified just before; an empty account registers a new phone account. */
    private JsonObject bindAccountLogin(Map<String, String> p) throws StubServer.Fail {
        String mobile = p.getOrDefault("mobile", "");
        String account = p.getOrDefault("account", "");
        if (verifiedPhones.getOrDefault(mobile, 0L) < now()) {
            throw new StubServer.Fail(1004, "手机号未验证，请重新登录");
        }
        if (account.isEmpty()) {
            return issue(addUser(mobile, null, mobile, 1), 1);
        }
        User u = byAccount(account);
        if (u == null || !mobile.equals(u.mobile)) {
            throw new StubServer.Fail(1005, "该手机号未绑定此账号");
        }
        return issue(u, 0);
    }

    private JsonObject passwordLogin(Map<String, String> p) throws StubServer.Fail {
        User u = byAccount(p.getOrDefault("account", ""));
        if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
            throw new StubServer.Fail(1008, "账号或密码错误");
        }
        return issue(u, 0);
    }

    /** The user whose uid and live token the request carries. */
    private User authed(Map<String, String> p) throws StubServer.Fail {
        User u = users.get(p.getOrDefault("uid", ""));
        if (u == null || u.token.isEmpty() || !u.token.equals(p.get("token"))) {
            throw new StubServer.Fail(1006, "登录信息无效，请重新登录");
        }
        if (u.overTime <= now()) {
            throw new StubServer.Fail(1007, "登录已过期，请重新登录");
        }
        return u;
    }

    /** A fresh token; the user's key now reads and seals their requests. */
    private JsonObject issue(User u, int isReg) {
        u.token = UUID.randomUUID().toString();
        u.overTime = now() + tokenLifetime;
        server.aesKeys.put(u.uid, u.aesKey);
        JsonObject o = userJson(u);
        o.addProperty("token", u.token);
        o.addProperty("username", u.account);
        o.addProperty("aes_key", u.aesKey);
        o.addProperty("mobile", u.mobile == null ? "" : u.mobile);
        o.addProperty("is_reg", isReg);
        o.addProperty("over_time", u.overTime);
        return o;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("idcard_status", u.idCardStatus);
        o.addProperty("idcard_age", u.idCardAge);
        return o;
    }

    /** 18 characters, the last a digit or X; the age comes from the birth year in it. */
    private JsonObject realName(Map<String, String> p) throws StubServer.Fail {
        User u = authed(p);
        String id = p.getOrDefault("idcard", "");
        // Only the pattern is checked here. The 18th character, the check digit under the national
        // ID standard, is not verified, and the name is not matched against the number. The age is
        // the current year minus the birth year in characters 7 to 10, without the month and day.
        if (p.getOrDefault("realname", "").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
            throw new StubServer.Fail(1009, "姓名或身份证号有误");
        }
        u.idCardStatus = 1;
        u.idCardAge = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(id.substring(6, 10));
        return userJson(u);
    }

    private JsonObject miniGameInfo(Map<String, String> p) throws StubServer.Fail {
        User u = authed(p);
        JsonObject o = new JsonObject();
        o.addProperty("openId", u.openId);
        o.add("miniPlayerInfo", role(u.miniRole));
        o.add("playerInfo", role(u.gameRole));
        return o;
    }

    private static JsonObject role(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("rName", name);
        return o;
    }
}
