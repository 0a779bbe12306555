/*
 * Robolectric tests of JASDK.pay. They cover argument checks, the portrait or landscape pay screen
 * with its discount, orders stored in PayOrderDao, the Alipay page path and the pay-link dialog
 * used without Alipay. They also cover cancelling, and orders repaired or dropped at the next
 * login. loggedIn seeds a user whose token runs an hour ahead and logs in through LoginManager's
 * saved-account path. pay() calls JASDK.pay, builds the screen the game started and waits for its
 * loading dialog to close.
 */
package com.ja.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.ja.library.JASDK;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.PayInfo;
import com.ja.library.ui.PayActivity;
import com.ja.library.ui.PayLandscapeActivity;
import com.ja.library.ui.PayPortraitActivity;
import com.ja.sdk.core.db.PayOrderDao;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.core.dialog.PayDialog;
import com.ja.sdk.core.presenter.PayPresenter;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.stub.AccountRoutes;
import com.ja.stub.PayRoutes;
import com.ja.testutil.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {
    private Activity game;
    private AccountRoutes.User user;
    /** The pay callback's last answer: "ok" or the fail code and message. */
    private String result;
    private final PayCallback cb = new PayCallback() {
        public void onPaySuccess(String msg) { result = "ok"; }
        public void onPayFail(String code, String msg) { result = code + " " + msg; }
    };

    private void loggedIn() {
        game = startGame();
        user = AccountRoutes.current.addUser("payer", "pw123456", null, 2);
        user.token = "t0";
        // overTime is in seconds: one hour ahead.
        user.overTime = System.currentTimeMillis() / 1000 + 3600;
        login();
    }

    /** LoginManager's saved-account login: token login, then the login-success steps. */
    private void login() {
        Bundle b = new Bundle();
        b.putString("dbKeyAccountUid", user.uid);
        b.putString("dbKeyAccountToken", user.token);
        b.putString("dbKeyAccountAccount", user.account);
        b.putInt("dbKeyAccountUserType", 2);
        // Uses the same Bundle keys the account database stores, so the login-success steps,
        // including the order check, run as after a saved login.
        LoginManager.loginWithSavedAccount(game, b);
        waitFor(UserSession::isLoggedIn);
    }

    private static PayInfo info() {
        PayInfo p = new PayInfo();
        p.productId = "gem60";
        p.productName = "60钻石";
        p.serverId = "s1";
        p.roleId = "r1";
        p.roleName = "Hero";
        p.gameOrderId = "G1";
        // money is in hundredths: 600 shows as ￥6.0 and ¥6.00 on screen.
        p.money = 600;
        return p;
    }

    /** The pay screen the game started, skipping other screens (permission prompts). */
    private Intent payScreen() {
        // Returns the first started Pay screen and discards other intents; it is null when pay
        // started none.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.ja.library.ui.Pay")) {
                return i;
            }
        }
        return null;
    }

    /** JASDK.pay, then the screen it starts, with its discount answer shown. */
    @SuppressWarnings("unchecked")
    private PayActivity pay(PayInfo info) throws Exception {
        JASDK.pay(game, info, cb);
        Intent intent = payScreen();
        // The class named in the intent is built, because orientation decides between
        // PayPortraitActivity and PayLandscapeActivity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        PayActivity pay = (PayActivity) Robolectric.buildActivity(screen, intent).setup().get();
        // The discount lookup runs while the loading dialog shows; once it closes, the prices are
        // final.
        waitFor(() -> !pay.loadingDialog.isShowing());
        return pay;
    }

    private PayActivity order(boolean alipayInstalled) throws Exception {
        if (alipayInstalled) {
            // A package with Alipay's package name makes the SDK use the Alipay page; without it,
            // the pay-link dialog is used.
            PackageInfo alipay = new PackageInfo();
            alipay.packageName = "com.eg.android.AlipayGphone";
            shadowOf(app.getPackageManager()).installPackage(alipay);
        }
        PayActivity pay = pay(info());
        click(pay.payButton);
        // One local order exists once the created order has come back.
        waitFor(() -> localOrders() == 1);
        return pay;
    }

    private static void click(View v) {
        DebounceClickListener.lastClickTime = 0;
        v.performClick();
    }

    private int localOrders() {
        return new PayOrderDao(app).getOrders(user.uid).size();
    }

    @Test
    public void notLoggedIn() {
        JASDK.pay(startGame(), info(), cb);
        // Without a login pay fails at once with code -1, starting no screen.
        assertEquals("-1 还未登录账号，请先登录", result);
    }

    @Test
    public void invalidInfo() {
        loggedIn();
        PayInfo info = info();
        info.roleName = "";
        JASDK.pay(game, info, cb);
        // An empty roleName fails synchronously with -2, and no pay screen is started.
        assertEquals("-2 roleName错误，请检查参数", result);
        assertNull(payScreen());
    }

    @Test
    public void discountShown() throws Exception {
        loggedIn();
        // A discount of 20 for gem60 prices it at 80%: 600 × 0.8 = 480, shown as 4.80 beside the
        // original ￥6.0, and the created order carries 480.
        PayRoutes.current.discounts.put("gem60", 20);
        PayActivity pay = pay(info());
        assertTrue(pay instanceof PayPortraitActivity);
        assertEquals("4.80", pay.priceText.getText().toString());
        assertEquals("￥6.0", pay.originalPriceText.getText().toString());
        assertEquals("限时8折", pay.noticeText.getText().toString());
        click(pay.payButton);
        waitFor(() -> localOrders() == 1);
        assertEquals(480, PayRoutes.current.lastOrder(user.uid).money);
    }

    @Test
    public void alipayPagePaid() throws Exception {
        loggedIn();
        PayActivity pay = order(true);
        PayRoutes.Order o = PayRoutes.current.lastOrder(user.uid);
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        // The WebView loads the server's pay page for the new order id.
        assertTrue(url.endsWith("/pay/page?order_id=" + o.orderId));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(alipays://[^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // The WebView client must claim that link (true) and start an activity whose data is the
        // same link.
        assertTrue(shadowOf(pay.webView).getWebViewClient().shouldOverrideUrlLoading(pay.webView, link.group(1)));
        assertEquals(link.group(1), shadowOf(pay).getNextStartedActivity().getDataString());
        assertEquals(1, localOrders());
        PayRoutes.current.markPaid(o.orderId);
        // Advancing the main looper by one poll interval lets PayPresenter check the order, which
        // is now marked paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PayPresenter.POLL_INTERVAL_MS));
        waitFor(() -> "ok".equals(result));
        assertTrue(pay.isFinishing());
        // Success finishes the screen, removes the local order and reports money 600 to
        // /mediarule/pay.
        assertEquals(0, localOrders());
        waitFor(() -> server.last("/mediarule/pay") != null);
        assertEquals("600", server.last("/mediarule/pay").get("money"));
    }

    @Test
    public void payDialog() throws Exception {
        loggedIn();
        PayActivity pay = order(false);
        // Without Alipay the order is created with pay_channel 1, and a PayDialog shows the price
        // and a link containing the order id.
        assertEquals("1", server.last("/pay/createOrder").get("pay_channel"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        assertEquals("¥6.00", dialog.priceText.getText().toString());
        assertTrue(dialog.payUrlText.getText().toString().contains(PayRoutes.current.lastOrder(user.uid).orderId));
        // Confirming opens a ConfirmDialog while the order stays stored and no result has been
        // reported yet.
        click(dialog.confirmButton);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(1, localOrders());
        assertNull(result);
    }

    @Test
    public void cancel() throws Exception {
        loggedIn();
        // The +land qualifier switches the configuration, so pay opens the landscape screen.
        RuntimeEnvironment.setQualifiers("+land");
        PayActivity pay = pay(info());
        assertTrue(pay instanceof PayLandscapeActivity);
        click(pay.titleView.closeButton);
        // The close button and the back key both report cancel with the same code and finish the
        // screen.
        assertEquals("-10000001 支付取消", result);
        assertTrue(pay.isFinishing());
        // The back key cancels the same way.
        result = null;
        pay = pay(info());
        pay.onBackPressed();
        assertEquals("-10000001 支付取消", result);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paidLaterRepairedAfterLogin() throws Exception {
        loggedIn();
        PayActivity pay = order(false);
        // Closing leaves the order stored; after it is marked paid, the next login checks it,
        // reports 600 to /mediarule/pay and deletes it.
        click(pay.titleView.closeButton);
        PayRoutes.current.markPaid(PayRoutes.current.lastOrder(user.uid).orderId);
        UserSession.clear();
        login();
        waitFor(() -> server.last("/mediarule/pay") != null && localOrders() == 0);
        assertEquals("600", server.last("/mediarule/pay").get("money"));
    }

    @Test
    public void checkOrderFailureDropsOrder() throws Exception {
        loggedIn();
        PayActivity pay = order(false);
        click(pay.titleView.closeButton);
        // With the server's orders cleared, the check after login fails, so the local order is
        // dropped and nothing is reported.
        PayRoutes.current.orders.clear();
        UserSession.clear();
        login();
        waitFor(() -> localOrders() == 0);
        assertNull(server.last("/mediarule/pay"));
    }
}
