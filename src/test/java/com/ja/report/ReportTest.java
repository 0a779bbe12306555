/*
 * Checks that role, register, login and payment events reach the backend report routes, the
 * HTProtect risk counters and the UC, GDT and TouTiao channel SDK doubles. reset runs after the
 * base class has started a fresh server, and clears the static channel flags and recorded events
 * that would otherwise carry over between tests. login can write channel keys into the init
 * config, which must happen before startGame, and then installs a logged-in user whose AES key the
 * server also learns. Tests then drive the SDK and poll with waitFor, because the reports are sent
 * on worker threads.
 */
package com.ja.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ja.library.JASDK;
import com.ja.library.data.api.RoleInfo;
import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.RoleManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.channel.BaiduReporter;
import com.ja.sdk.vdaoyb.channel.ExtraParams;
import com.ja.sdk.vdaoyb.channel.GdtReporter;
import com.ja.sdk.vdaoyb.channel.ReportDispatcher;
import com.ja.sdk.vdaoyb.channel.UcReporter;
import com.ja.stub.InitRoutes;
import com.ja.stub.ReportRoutes;
import com.ja.testutil.SdkTestBase;
import com.netease.htprotect.HTProtect;
import com.qq.gdt.action.GDTAction;
import com.toutiao.report.TtReport;
import com.uc.report.UcReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends SdkTestBase {
    private ReportRoutes r;

    @Before
    public void reset() {
        // The superclass @Before runs first, so this is the route set of the server that was just
        // started for this test.
        r = ReportRoutes.current;
        // These flags are static and keep their values across tests in the same JVM, so each test
        // resets them to run channel init as if for the first time.
        UcReporter.ucInitialized = GdtReporter.gdtInitialized = ExtraParams.ttInitialized = false;
        BaiduReporter.baiduInitialized = false;
        // The SDK-side and TouTiao-side ad params are both cleared; only login(true, …) sets
        // TtReport.adParams again.
        ExtraParams.adParamsJson = TtReport.adParams = null;
        UcReport.events.clear();
        GDTAction.events.clear();
        TtReport.events.clear();
    }

    /** Config flags UC, GDT and TouTiao (with ad key clickid) when channels is true. */
    private Activity login(boolean channels, int isReg) {
        if (channels) {
            // Keys added here are seen only by a JASDK.init that runs after this point, which is
            // why this block comes before startGame.
            JsonObject c = InitRoutes.current.config;
            c.addProperty("ucappid", "u1");
            c.addProperty("ucappname", "uc");
            c.addProperty("gdtappid", "g1");
            c.addProperty("gdtappname", "gdt");
            c.addProperty("tappid", "t1");
            // tt_adparams names the keys to pick from TtReport.adParams. With "clickid" listed,
            // registerRuleOnReportsToChannels expects "c9" as the register log's clickid.
            JsonArray keys = new JsonArray();
            keys.add("clickid");
            c.add("tt_adparams", keys);
            TtReport.adParams = "{\"clickid\":\"c9\"}";
        }
        Activity a = startGame();
        UserInfoResp u = new UserInfoResp();
        u.uid = "77";
        u.account = "hero";
        // 16 ASCII characters give a 128-bit AES key. The same key is stored under uid "77" in
        // server.aesKeys so that both sides share it.
        u.aesKey = "k7k7k7k7k7k7k7k7";
        // 1 sends handleLoginSuccess down the register path. registerRulesOff sets it to 0 later
        // to reach the login path.
        u.isReg = isReg;
        UserSession.setUserInfo(u);
        server.aesKeys.put("77", u.aesKey);
        return a;
    }

    /**
     * Only the level varies. serverId "12" and roleName "Hero" are the values
     * roleEventsReachBackendAndRisk checks afterwards.
     */
    private static RoleInfo role(int level) {
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleName = "Hero";
        role.serverId = "12";
        role.level = level;
        return role;
    }

    @Test
    public void roleEventsReachBackendAndRisk() {
        Activity a = login(false, 0);
        JASDK.setHuaWeiAttach("hw1");
        // The HTProtect counters are static and never reset, so the test compares against a
        // snapshot taken before the calls.
        int risk = HTProtect.roleInfoCount, out = HTProtect.logOutCount;
        // Five calls are made but the wait expects four role posts, so the null-role load adds
        // none.
        JASDK.loadGame(a, null);
        JASDK.loadGame(a, role(1));
        JASDK.createRole(a, role(1));
        JASDK.gameTutorial(a, role(1));
        JASDK.upgradeLevel(a, role(5));
        waitFor(() -> r.roles.size() == 4 && HTProtect.roleInfoCount > risk);
        // A sorted set makes the assertion independent of the order in which the async posts
        // arrive. xattach carries the value set by setHuaWeiAttach.
        TreeSet<String> types = new TreeSet<>();
        for (Map<String, String> p : r.roles) {
            types.add(p.get("type") + ":" + p.get("level") + ":" + p.get("role_id") + ":" + p.get("xattach"));
        }
        assertEquals("[create_role:1:r1:hw1, game_tutorial:1:r1:hw1, play_log:1:r1:hw1, update_level:5:r1:hw1]",
                types.toString());
        assertEquals("12", RoleManager.getServerId());
        // The risk SDK's third role field must start with the role name, before the first '-'.
        assertEquals("Hero", HTProtect.roleInfo[2].toString().split("-")[0]);
        assertTrue(UcReport.events.isEmpty() && GDTAction.events.isEmpty());  // no channel in config
        // A second logout must not report again: the counter rises by exactly one.
        JASDK.logout(a);
        JASDK.logout(a);
        assertEquals(out + 1, HTProtect.logOutCount);
    }

    @Test
    public void registerRulesOff() throws Exception {
        Activity a = login(true, 1);
        // With both rules at 0, neither the register report nor the register channel calls should
        // happen.
        r.registerSend = 0;
        r.loginSend = 0;
        LoginManager.handleLoginSuccess(a);   // register rule: no
        UserSession.getAccountInfo().isReg = 0;
        LoginManager.handleLoginSuccess(a);   // login rule: no -> login events only
        // Absent events cannot be awaited, so after the first positive event a fixed sleep plus
        // idle gives late sends time to appear before the negative checks.
        waitFor(() -> GDTAction.events.contains("onLogin password true"));
        Thread.sleep(300);
        idle();
        assertTrue(TtReport.events.contains("onLogin password true"));
        assertTrue(r.regLogs.isEmpty() && !UcReport.events.toString().contains("onRegister"));
    }

    @Test
    public void registerRuleOnReportsToChannels() {
        Activity a = login(true, 1);
        LoginManager.handleLoginSuccess(a);
        waitFor(() -> !r.regLogs.isEmpty());
        assertTrue(UcReport.events.contains("onRegister password"));
        assertTrue(GDTAction.events.contains("onRegister password true"));
        assertEquals("hero", r.regLogs.get(0).get("username"));
        assertEquals("c9", r.regLogs.get(0).get("clickid"));
    }

    @Test
    public void paymentReportsSendMoney() {
        Activity a = login(true, 0);
        // Worked example with 648 fen and 50 percent: money is 6.48 yuan, media_money is 324 (648
        // × 50%), sham_money is 3.24 (324 / 100), and /mediarule/pay still gets the raw 648. UC
        // and TouTiao receive 324, and "zhifubao" is shown to TouTiao as 支付宝.
        r.sendPercent = 50;
        ReportDispatcher.reportPayment(a, 648, "o1", "gem", "p1", "zhifubao");
        waitFor(() -> !r.payLogs.isEmpty());
        Map<String, String> log = r.payLogs.get(0);
        assertEquals(Arrays.asList("o1", "3.24", "6.48", "324", "0"), Arrays.asList(log.get("oid"),
                log.get("sham_money"), log.get("money"), log.get("media_money"), log.get("isreal")));
        assertEquals("648", server.last("/mediarule/pay").get("money"));
        assertTrue(UcReport.events.contains("onPay o1 324"));
        assertTrue(TtReport.events.contains("onPurchase p1 gem p1 1 支付宝 CNY true 324"));
    }
}
