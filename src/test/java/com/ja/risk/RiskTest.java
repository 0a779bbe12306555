/*
 * Walks the Yidun risk-controlled account login through its real screens. start enables
 * yd_risk_init, adds player01 to the account routes with an optional risk level, starts the game,
 * calls JASDK.login and moves from the phone login screen to the account login screen with
 * credentials filled in. Each test then clicks login and follows what that risk level leads to:
 * plain success, a captcha, binding or confirming a mobile by SMS, or rejection. It checks the
 * callback strings in events and the last requests the server saw. HTProtect and Captcha are
 * static doubles whose codes steer init and token results, and resetVendors restores them after
 * every test.
 */
package com.ja.risk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ja.library.JASDK;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.ui.AccountLoginActivity;
import com.ja.library.ui.InputPhoneActivity;
import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.ui.SendMobileActivity;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.risk.YidunRiskControl;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.stub.AccountRoutes;
import com.ja.stub.InitRoutes;
import com.ja.stub.RiskRoutes;
import com.ja.testutil.SdkTestBase;
import com.netease.htprotect.HTProtect;
import com.netease.nis.captcha.Captcha;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RiskTest extends SdkTestBase {
    /**
     * Callback outcomes in arrival order, as "ok <account>" or "fail <code> <msg>".
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;
    private AccountLoginActivity login;

    @After
    public void resetVendors() {
        HTProtect.initCode = 200;
        HTProtect.tokenCode = 200;
        Captcha.validateValue = "";
    }

    private static void click(View v) {
        // Zeroing the debounce timestamp keeps the listener from dropping clicks that follow each
        // other within milliseconds in a test.
        DebounceClickListener.lastClickTime = 0;
        v.performClick();
        idle();
    }

    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent. setup() then creates and resumes the screen
        // with that intent, so its views are usable.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Game started with Yidun risk on, player01 set to the given level, on the account login screen. */
    private void start(int initCode, String level, String mobile) {
        // riskInited is static. Clearing it makes this test's init run again with the given
        // initCode.
        YidunRiskControl.riskInited = false;
        HTProtect.initCode = initCode;
        Captcha.validateValue = "";
        JsonObject yd = new JsonObject();
        yd.addProperty("verify_type", "1");
        yd.addProperty("login_businessid", "biz-login");
        InitRoutes.current.config.add("yd_risk_init", yd);
        AccountRoutes.current.addUser("player01", "secret88", mobile, 2);
        // With no level entry the check lets the login through, as passAfterConfigReload shows.
        if (level != null) {
            RiskRoutes.current.levels.put("player01", level);
        }
        game = startGame();
        JASDK.login(game, new LoginCallback() {
            public void onLoginSuccess(JaUser user) { events.add("ok " + user.account); }
            public void onLoginFail(String code, String msg) { events.add("fail " + code + " " + msg); }
            public void onLogout() { }
        });
        // The first screen opens asynchronously. peek does not consume the intent, so opened can
        // still take it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        PhoneLoginActivity phone = opened(game, PhoneLoginActivity.class);
        click(phone.accountLoginText);
        login = opened(phone, AccountLoginActivity.class);
        login.accountInput.setText("player01");
        login.passwordInput.setText("secret88");
    }

    private void loginClick(BooleanSupplier until) {
        click(login.loginButton);
        waitFor(until);
    }

    private void loggedIn() {
        waitFor(() -> !events.isEmpty());
        assertEquals("ok player01", events.get(0));
    }

    @Test
    public void passAfterConfigReload() {
        start(200, null, null);
        // A password with form characters reaches the risk check and the login whole.
        AccountRoutes.current.byAccount("player01").password = "s&cret=88";
        login.passwordInput.setText("s&cret=88");
        // Dropping the loaded config makes the login run without it. biz-login still reaching
        // HTProtect shows the risk settings were obtained again.
        GameSdk.getInstance().config = null;
        loginClick(() -> !events.isEmpty());
        assertEquals("ok player01", events.get(0));
        assertEquals("s&cret=88", server.last("/sdkrisk/riskControl").get("password"));
        // The token is requested under login_businessid, and that same token is sent to
        // riskControl as yd_token.
        assertEquals("biz-login", HTProtect.tokenBusinessId);
        assertEquals(HTProtect.lastToken, server.last("/sdkrisk/riskControl").get("yd_token"));
        assertEquals("2", server.last("/sdkrisk/riskControl").get("user_action"));
        // yidunAccount is filled after the success callback, so it is awaited rather than checked
        // at once.
        waitFor(() -> !RiskManager.getInstance().yidunAccount.isEmpty());
    }

    @Test
    public void verifyFailedThenPassed() {
        start(200, "VERIFY", null);
        loginClick(() -> !events.isEmpty());
        // With an empty validate value the captcha fails with 1000027 and no captchaVerify request
        // is made. remove(0) empties events so loggedIn can check index 0 again.
        assertEquals("fail 1000027 验证失败", events.remove(0));
        assertNull(server.last("/sdkrisk/captchaVerify"));
        Captcha.validateValue = "v-123";
        loginClick(() -> !events.isEmpty());
        loggedIn();
        assertEquals("VERIFY", server.last("/sdkrisk/captchaVerify").get("verify_type"));
        assertEquals("v-123", server.last("/sdkrisk/captchaVerify").get("validate"));
    }

    @Test
    public void mobileVerify() {
        start(200, "MOBILE_VERIFY", null);
        loginClick(() -> shadowOf(login).peekNextStartedActivity() != null);
        InputPhoneActivity input = opened(login, InputPhoneActivity.class);
        assertEquals("绑定手机号", input.titleView.titleText.getText().toString());
        // Ten digits is rejected with a toast and no next screen. The eleven-digit number below is
        // accepted.
        input.phoneInput.setText("1380000111");
        click(input.confirmButton);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
        input.phoneInput.setText("13800001111");
        click(input.confirmButton);
        SendMobileActivity send = opened(input, SendMobileActivity.class);
        // The mask keeps the first three and last four digits: 13800001111 becomes 138****1111.
        assertTrue(send.tipText.getText().toString().endsWith("138****1111"));
        click(send.sendButton);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The correct code is read from the server's record of SMS codes it issued.
        send.codeInput.setText(RiskRoutes.current.smsCodes.get("13800001111"));
        click(send.confirmButton);
        loggedIn();
        assertEquals("13800001111", RiskRoutes.current.boundMobiles.get("player01"));
    }

    @Test
    public void bindMobileVerify() {
        // The user already has a mobile, so the flow skips the input screen and goes straight to
        // sending a code to the masked number.
        start(200, "BIND_MOBILE_VERIFY", "13900002222");
        loginClick(() -> shadowOf(login).peekNextStartedActivity() != null);
        SendMobileActivity send = opened(login, SendMobileActivity.class);
        assertEquals("139****2222", send.phone);
        click(send.sendButton);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // This picks a code that differs from the one sent, so the first confirm must fail.
        send.codeInput.setText("000000".equals(RiskRoutes.current.smsCodes.get("13900002222")) ? "111111" : "000000");
        click(send.confirmButton);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        send.codeInput.setText(RiskRoutes.current.smsCodes.get("13900002222"));
        click(send.confirmButton);
        loggedIn();
    }

    @Test
    public void reject() {
        start(200, "REJECT", null);
        loginClick(() -> !events.isEmpty());
        assertEquals("fail 1000026 账号存在风险，暂时无法登录", events.get(0));
        // On rejection the flow stops before any /account/login request.
        assertNull(server.last("/account/login"));
    }

    @Test
    public void htProtectNeedsConfig() {
        // initCode 400 makes the SDK fetch /sdkrisk/ydGetConf with sdkData and pass the reply to
        // HTProtect. After that, init and the login succeed.
        start(400, null, null);
        loginClick(() -> !events.isEmpty());
        loggedIn();
        assertTrue(YidunRiskControl.riskInited);
        assertNotNull(server.last("/sdkrisk/ydGetConf").get("sdkData"));
        assertTrue(HTProtect.configData.startsWith("conf:"));
    }

    @Test
    public void htProtectFails() {
        // 199 fails init outright, so the login ends with -10201 and riskInited stays false.
        start(199, null, null);
        loginClick(() -> !events.isEmpty());
        assertEquals("fail -10201 安全模块暂未初始化，请重新再试", events.get(0));
        assertFalse(YidunRiskControl.riskInited);
        // A configuration reply without data fails the same way.
        HTProtect.initCode = 400;
        // An empty reply replaces the normal config route, so there is no data to hand to
        // HTProtect.
        server.route("/sdkrisk/ydGetConf", params -> new JsonObject());
        loginClick(() -> events.size() == 2);
        assertEquals("fail -10201 安全模块暂未初始化，请重新再试", events.get(1));
        assertFalse(YidunRiskControl.riskInited);
        // The module ready but giving no token: the login fails with its code.
        HTProtect.initCode = 200;
        // Init succeeds but getToken returns 408. The failure carries that code, and no
        // riskControl request is sent.
        HTProtect.tokenCode = 408;
        loginClick(() -> events.size() == 3);
        assertEquals("fail 408 yidun risk getToken fail", events.get(2));
        assertNull(server.last("/sdkrisk/riskControl"));
    }
}
