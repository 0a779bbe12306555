/*
 * Robolectric tests that drive JASDK.login through each login screen. Each test seeds
 * AccountRoutes users, starts the game and calls login through start(), then uses opened() to find
 * the screen the SDK started, fills its fields and presses buttons through click(). Outcomes land
 * in events as ok:uid:token, fail:code or logout, in arrival order. Before each test the static
 * switches and the account database are reset, so every test begins as a first launch with no
 * saved account.
 */
package com.ja.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.library.JASDK;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.ui.*;
import com.ja.sdk.core.db.AccountDao;
import com.ja.sdk.core.dialog.VipInviteDialog;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.onekeylogin.YiDunLogin;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.stub.AccountRoutes;
import com.ja.testutil.SdkTestBase;
import com.netease.nis.quicklogin.QuickLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** JASDK.login / logout / getUserInfo through every login screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    AccountRoutes acc;
    Activity game;
    /**
     * Callback outcomes in arrival order; tests wait on its size or on its last entry.
     */
    final List<String> events = new ArrayList<>();
    final LoginCallback cb = new LoginCallback() {
        public void onLoginSuccess(JaUser u) { events.add("ok:" + u.uid + ":" + u.token); }
        public void onLoginFail(String code, String msg) { events.add("fail:" + code); }
        public void onLogout() { events.add("logout"); }
    };

    @Before
    public void reset() {
        acc = AccountRoutes.current;
        // firstLaunch true lets login try the saved token first, as on a new process start; tests
        // set it again to repeat that.
        LoginManager.firstLaunch = true;
        // With no phone number, one-key login has nothing to offer unless a test sets one.
        QuickLogin.phoneNumber = null;
        app.deleteDatabase(AccountDao.DB_NAME);
        // A CountDownLatch cannot be re-armed, so each test needs a new one; an already-released
        // latch would let login run before this test's start-up.
        LoginManager.initLatch = new CountDownLatch(2); // released by init + start-up services
    }

    @After
    public void noNumber() {
        QuickLogin.phoneNumber = null;
        YiDunLogin.prefetchNumber();
    }

    void start() {
        game = startGame();
        // Set after startGame and before login so every login screen is allowed; the mini-game
        // tests set it to true instead.
        LoginManager.phoneLoginOnly = false;
        JASDK.login(game, cb);
    }

    /** Waits for the SDK to start an activity of cls, then creates it. */
    <T extends Activity> T opened(Class<T> cls) {
        // All started intents are drained and the last one of the wanted class is kept, because
        // the SDK may start other activities before it.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) hit[0] = i;
            }
            return hit[0] != null;
        });
        // Creates and resumes the activity from that intent so its views and extras are live.
        return Robolectric.buildActivity(cls, hit[0]).setup().get();
    }

    static void click(View v) {
        // Zeroing the shared debounce time lets back-to-back clicks through; performClick must
        // report that a listener ran.
        DebounceClickListener.lastClickTime = 0;
        assertTrue(v.performClick());
    }

    void assertLoggedIn(AccountRoutes.User u) {
        // Waits for a success entry, then checks it against the seeded user, the session sign key
        // and the account saved last in the local database.
        waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("ok"));
        assertEquals("ok:" + u.uid + ":" + u.token, events.get(events.size() - 1));
        assertEquals(u.uid, JASDK.getUserInfo().uid);
        assertEquals(u.aesKey, UserSession.getSignKey());
        assertEquals(u.account, new AccountDao(app).getLastAccount().getString("dbKeyAccountAccount"));
    }

    static TextView child(LinearLayout list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i);
            if (t.getText().toString().equals(text)) return t;
        }
        // A missing row fails the test here instead of returning null.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void oneKeyRegistersNewPhone() {
        // An unknown number on one-key login registers a new account and logs in without opening
        // any screen.
        QuickLogin.phoneNumber = "13800000001";
        start();
        waitFor(() -> !events.isEmpty());
        AccountRoutes.User u = acc.byAccount("13800000001");
        assertLoggedIn(u);
        // The welcome toast masks the middle digits: 13800000001 shows as 138****0001.
        assertTrue(ShadowToast.showedToast("欢迎回来，138****0001"));
        assertEquals(2, new AccountDao(app).getLastAccount().getInt("dbKeyAccountStatus"));
    }

    @Test
    public void smsLoginWithHarmlessMistakesThenVipInvite() {
        AccountRoutes.User u = acc.addUser("hero02", "secret1", "13800000002", 2);
        u.vip = true;
        start();
        PhoneLoginActivity page = opened(PhoneLoginActivity.class);
        // Login with an empty phone field only shows a toast and reaches no callback.
        click(page.loginButton);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        page.phoneInput.setText("13800000002");
        click(page.sendCodeButton);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code certain to differ from the one the server issued, so the wrong-code branch
        // is hit every time.
        page.codeInput.setText("000000".equals(acc.smsCodes.get("13800000002")) ? "111111" : "000000");
        click(page.loginButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The empty phone and the wrong code are both harmless: neither reached the callback.
        assertTrue(events.isEmpty());
        page.codeInput.setText(acc.smsCodes.get("13800000002"));
        click(page.loginButton);
        assertLoggedIn(u);
        // The user's vip flag makes the VIP invite dialog follow the success.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VipInviteDialog);
    }

    @Test
    public void severalBoundAccountsChooseOne() {
        // Two accounts share one phone, so one-key login opens the chooser instead of logging in
        // directly.
        acc.addUser("13800000003", null, "13800000003", 1);
        AccountRoutes.User u = acc.addUser("hero03", "secret1", "13800000003", 2);
        QuickLogin.phoneNumber = "13800000003";
        start();
        BindAccountLoginActivity page = opened(BindAccountLoginActivity.class);
        // The phone-named account is listed masked; child throws if that row is missing.
        child(page.accountList, "138****0003");
        click(child(page.accountList, "hero03"));
        assertLoggedIn(u);
    }

    @Test
    public void accountLoginWrongPasswordFails() {
        // A user without a phone has to use the account page, reached from the phone page's link.
        acc.addUser("hero04", "secret1", null, 2);
        start();
        click(opened(PhoneLoginActivity.class).accountLoginText);
        AccountLoginActivity page = opened(AccountLoginActivity.class);
        page.accountInput.setText("hero04");
        page.passwordInput.setText("wrong99");
        click(page.loginButton);
        waitFor(() -> !events.isEmpty());
        // The wrong password reaches the callback as the first and only event, fail:1008.
        assertEquals("fail:1008", events.get(0));
    }

    @Test
    public void logoutThenAutoLoginThenHistory() {
        QuickLogin.phoneNumber = "13800000005";
        start();
        waitFor(() -> !events.isEmpty());
        AccountRoutes.User u = acc.byAccount("13800000005");
        // logout reports onLogout and clears the session before returning, so no wait is needed.
        JASDK.logout(game);
        assertEquals("logout", events.get(1));
        assertNull(JASDK.getUserInfo());
        // a new start: the saved token logs in by itself
        LoginManager.firstLaunch = true;
        JASDK.login(game, cb);
        waitFor(() -> events.size() == 3);
        assertLoggedIn(u);
        // The auto-login request carried this user's uid.
        assertEquals(u.uid, server.last("/account/autoLogin").get("uid"));
        // a later login in the same run: the history page
        JASDK.logout(game);
        JASDK.login(game, cb);
        HistoryLoginActivity page = opened(HistoryLoginActivity.class);
        // History rows show the phone masked; clicking one logs in again, giving five events: ok,
        // logout, ok, logout, ok.
        click(child(page.accountList, "138****0005"));
        waitFor(() -> events.size() == 5);
        assertLoggedIn(u);
    }

    @Test
    public void failedAutoLoginOpensHistory() {
        QuickLogin.phoneNumber = "13800000006";
        start();
        waitFor(() -> !events.isEmpty());
        JASDK.logout(game);
        // A revoked token makes the saved-token login fail; the SDK falls back to the history page
        // without reporting a failure, so events still holds only ok and logout.
        acc.byAccount("13800000006").token = "revoked";
        LoginManager.firstLaunch = true;
        JASDK.login(game, cb);
        opened(HistoryLoginActivity.class);
        assertEquals(2, events.size());
    }

    @Test
    public void expiredAccountGoesToPrefilledPhonePage() {
        // A negative lifetime issues tokens that have already expired.
        acc.tokenLifetime = -60;
        QuickLogin.phoneNumber = "13800000007";
        start();
        waitFor(() -> !events.isEmpty());
        JASDK.logout(game);
        assertEquals(1, new AccountDao(app).getLastAccount().getInt("dbKeyAccountStatus"));
        JASDK.login(game, cb);
        PhoneLoginActivity page = opened(PhoneLoginActivity.class);
        // For the expired account the phone page opens with its number prefilled, and the expiry
        // toast is shown.
        assertEquals("13800000007", page.phoneInput.getText().toString());
        assertTrue(ShadowToast.showedToast("账号登录已经过期，请重新登录"));
    }

    @Test
    public void realNameBeforeSuccess() {
        AccountRoutes.User u = acc.addUser("13800000008", null, "13800000008", 1);
        // idCardStatus 0 sends login to the real-name page before any success is reported.
        u.idCardStatus = 0;
        QuickLogin.phoneNumber = "13800000008";
        start();
        RealNameActivity page = opened(RealNameActivity.class);
        assertTrue(events.isEmpty());
        page.nameInput.setText("张三");
        page.idCardInput.setText("11010119900101123X");
        // Submitting the name and id card sets the server's status to 1 and finishes login; the
        // session's account info shows 1 as well.
        click(page.submitButton);
        assertLoggedIn(u);
        assertEquals(1, u.idCardStatus);
        assertEquals(1, UserSession.getAccountInfo().idCardStatus);
    }

    @Test
    public void miniGameRoleChoice() {
        AccountRoutes.User u = acc.addUser("13800000009", null, "13800000009", 1);
        u.openId = "wx-open-9";
        u.miniRole = "小游戏侠";
        u.gameRole = "游戏侠";
        QuickLogin.phoneNumber = "13800000009";
        game = startGame();
        // With phoneLoginOnly set, a user who has both a mini-game role and a game role gets the
        // role-choice page.
        LoginManager.phoneLoginOnly = true;
        JASDK.login(game, cb);
        WechatRoleLoginActivity page = opened(WechatRoleLoginActivity.class);
        assertEquals("游戏角色：游戏侠", page.gameRoleText.getText().toString());
        // Choosing the mini-game role logs in and saves the WeChat open id with the account.
        click(page.miniRoleText);
        assertLoggedIn(u);
        Bundle saved = new AccountDao(app).getLastAccount();
        assertEquals("wx-open-9", saved.getString("dbKeyAccountWechatOpenId"));
    }

    @Test
    public void miniGameLoginEndsWithAGameRoleOnlyOrNoLink() {
        AccountRoutes.User u = acc.addUser("13800000010", null, "13800000010", 1);
        u.openId = "wx-open-10";
        // With only a game role and no mini-game role, login completes without a choice page, and
        // the open id reaches the session.
        u.gameRole = "游戏侠";
        QuickLogin.phoneNumber = "13800000010";
        game = startGame();
        LoginManager.phoneLoginOnly = true;
        JASDK.login(game, cb);
        assertLoggedIn(u);
        assertEquals("wx-open-10", UserSession.getWxOpenId());

        // A phone with no mini-game side: "null" open id.
        JASDK.logout(game);
        app.deleteDatabase(AccountDao.DB_NAME);
        // The literal string "null" as open id must count as no link; login still succeeds, giving
        // ok, logout, ok.
        u.openId = "null";
        JASDK.login(game, cb);
        assertLoggedIn(u);
        assertEquals(3, events.size());
    }
}
