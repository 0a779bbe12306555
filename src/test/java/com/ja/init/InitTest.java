/*
 * Robolectric tests of SDK start-up. They cover JASDK.init against the test server that InitRoutes
 * configures, activation on onCreate, the phone-state prompt and both answers to it, the offline
 * reconnect dialog, the H5 URL and event forwarding, filings and bound accounts, and the agreement
 * link. Statics such as AppConfig fields, TurboHelper.channel and
 * DebounceClickListener.lastClickTime outlive a test, so tests that change them set them back.
 * Asynchronous results are awaited with waitFor rather than fixed sleeps.
 */
package com.ja.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.ja.library.JASDK;
import com.ja.library.callback.api.H5Callback;
import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.data.api.GetFilingsResp;
import com.ja.library.ui.WebActivity;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.api.AccountFilingsApi;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DeviceIdStore;
import com.ja.sdk.vdaoyb.util.InputUtils;
import com.ja.stub.AccountRoutes;
import com.ja.stub.InitRoutes;
import com.ja.testutil.SdkTestBase;
import com.kwai.monitor.payload.TurboHelper;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    @Test
    public void initFetchesConfigAndResolvesChannel() {
        // commit() finishes the write before init reads these preferences, so channel resolution
        // sees jachannel KS.
        app.getSharedPreferences("ja_share_date", Context.MODE_PRIVATE).edit().putString("jachannel", "KS").commit();
        // channelId starts at "0", so the assertion below proves init replaced it with
        // TurboHelper's ks_001.
        AppConfig.channelId = "0";
        TurboHelper.channel = "ks_001";
        InitRoutes.current.config.addProperty("kappid", "k1");
        InitRoutes.current.config.addProperty("kappname", "kwai");

        JASDK.init(app, "1001", "game-key");

        // Both page URLs are built from the server base URL once the config answer arrives;
        // urlsAreEmptyBeforeConfig shows they are "" before that.
        assertEquals(server.baseUrl + "/page/privacy", JASDK.getPrivacyUrl());
        assertEquals(server.baseUrl + "/page/agreement", JASDK.getAgreementUrl());
        assertEquals("kuaishou", AppConfig.channel);
        assertEquals("ks_001", AppConfig.channelId);
        // server.last gives the parameters of the latest request to a path, here proving the game
        // id was sent.
        assertEquals("1001", server.last("/init/config").get("gameid"));
        // Static state that later tests read is put back.
        TurboHelper.channel = null;
        AppConfig.channelType = "";
    }

    @Test
    public void urlsAreEmptyBeforeConfig() {
        assertEquals("", JASDK.getPrivacyUrl());
        assertEquals("", JASDK.getAgreementUrl());
    }

    @Test
    public void onCreateSetsHeadersIdsAndActivatesOnce() {
        Activity activity = startGame();
        // Activation happens in the background after startGame, so the test waits for the counter
        // instead of asserting at once.
        waitFor(() -> InitRoutes.current.activations == 1);

        assertFalse(HttpClient.getInstance().commonHeaders.get("User-Agent").isEmpty());
        assertEquals(AppConfig.androidId, DeviceIdStore.getAndroidId(activity));
        // A second onCreate on another activity must not activate again, so after idling the main
        // looper the counter is still 1.
        JASDK.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        idle();
        assertEquals(1, InitRoutes.current.activations);

        // Clearing the in-memory imei and running init again shows that the value is restored from
        // the ja_device_ids store.
        String imei = AppConfig.imei;
        AppConfig.imei = "";
        JASDK.init(app, "1001", "game-key");
        assertEquals("the next start restores the device id", imei, AppConfig.imei);
    }

    @Test
    public void imeiOffSkipsThePromptAndPermissionResultsReachBaidu() {
        InitRoutes.current.config.addProperty("baiduappid", "42");
        InitRoutes.current.config.addProperty("baiduappname", "bd");
        // With the permission denied and imei enabled a prompt would follow; setImeiEnable(false)
        // around startGame must suppress it, hence no requested permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        JASDK.setImeiEnable(false);
        Activity activity = startGame();
        // Turned back on right away so later tests start with the prompt enabled.
        JASDK.setImeiEnable(true);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Permission results reach BaiduAction unchanged, with request code, permissions and grant
        // results in the logged event.
        JASDK.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals("onRequestPermissionsResult 7 [" + Manifest.permission.READ_PHONE_STATE + "] [0]",
                BaiduAction.events.get(BaiduAction.events.size() - 1));
    }

    @Test
    public void phoneStatePromptWaitsForThePlayersAnswer() {
        InitRoutes.current.config.addProperty("gdtappid", "g1");
        InitRoutes.current.config.addProperty("gdtappname", "gdt");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Allow: the id read with the permission is stored, then the activation goes out once.
        ShadowActivity.PermissionsRequest prompt = shadowOf(startGame()).getLastRequestedPermission();
        // Start-up stays paused on the unanswered prompt: no imei and no activation yet.
        assertEquals("", AppConfig.imei);
        assertEquals(0, InitRoutes.current.activations);
        // The permission is granted on the shadow before reporting 0 (granted), so the SDK's
        // device-id read succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JASDK.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{0});
        // The TelephonyManager id becomes the stored device id, which getImei returns.
        assertEquals("860000000000001", DeviceIdStore.getImei(app));
        waitFor(() -> InitRoutes.current.activations == 1);

        // Deny on a fresh install (the phone keeps its id back): a fallback id, start-up goes on,
        // GDT is handed the stored id.
        shadowOf(phone).setDeviceId(null);
        // Wiping ja_device_ids and GameSdk.instance makes this a fresh start, so the second round
        // cannot reuse the first round's id.
        app.getSharedPreferences("ja_device_ids", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        GameSdk.instance = null;
        GDTAction.events.clear();
        prompt = shadowOf(startGame()).getLastRequestedPermission();
        // -1 in grantResults is the denied answer.
        JASDK.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{-1});
        // With neither the permission nor a phone id, the SDK still produces a non-empty fallback
        // id and start-up continues.
        assertFalse(AppConfig.imei.isEmpty());
        waitFor(() -> InitRoutes.current.activations == 2);
        // GDT's private controller is given false together with that stored id.
        assertTrue(GDTAction.events.contains("setPrivateController false " + AppConfig.imei));
    }

    @Test
    public void offlineStartShowsReconnectDialog() {
        JASDK.init(app, "1001", "game-key");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network makes onCreate find no connection, so it shows the
        // ConfirmDialog instead of activating.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JASDK.onCreate(activity);

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shared debounce timestamp is zeroed before each click so DebounceClickListener
        // cannot swallow a click that follows another quickly.
        DebounceClickListener.lastClickTime = 0;
        dialog.positiveButton.performClick();
        assertTrue("still offline: the dialog stays", dialog.isShowing());

        // Restoring the saved NetworkInfo lets the retry pass, so the dialog closes and the
        // activation goes out.
        shadowOf(cm).setActiveNetworkInfo(online);
        DebounceClickListener.lastClickTime = 0;
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> InitRoutes.current.activations == 1);
    }

    @Test
    public void h5GameUrlIsServedOrEmpty() {
        List<String> urls = new ArrayList<>();
        H5Callback callback = new H5Callback() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
            }

            @Override
            public void onFail(String code, String msg) {
                urls.add("fail " + code);
            }
        };
        // With no h5GameUrl on the server, the callback still succeeds, with "", rather than
        // calling onFail.
        JASDK.getH5GameUrl(app, callback);
        waitFor(() -> urls.size() == 1);
        // Each call is awaited by list size before the next, so the two answers stay in order.
        InitRoutes.current.h5GameUrl = "https://h5.example/game";
        JASDK.getH5GameUrl(app, callback);
        waitFor(() -> urls.size() == 2);

        assertEquals("", urls.get(0));
        assertEquals("https://h5.example/game", urls.get(1));
    }

    @Test
    public void viewContentEventReachesGdt() throws Exception {
        InitRoutes.current.config.addProperty("gdtappid", "g1");
        InitRoutes.current.config.addProperty("gdtappname", "gdt");
        Activity activity = startGame();
        // Events recorded during start-up are cleared so only onEvent's output is compared.
        GDTAction.events.clear();

        // Only type onViewContent reaches GDT, with taskType, taskName and taskId in that order;
        // type "other" must add nothing.
        JASDK.onEvent(activity, new JSONObject("{\"type\":\"onViewContent\",\"taskType\":\"shop\",\"taskName\":\"mall\",\"taskId\":\"7\"}"));
        JASDK.onEvent(activity, new JSONObject("{\"type\":\"other\"}"));

        assertEquals("[onViewContent shop mall 7]", GDTAction.events.toString());
    }

    @Test
    public void filingsAndBoundAccountsAreFetched() {
        JASDK.init(app, "1001", "game-key");
        AccountRoutes.User user = AccountRoutes.current.addUser("player01", "pw", "13800138000", 2);
        user.token = "t0";
        // overTime is in seconds, so now/1000 + 600 is ten minutes ahead and the token login
        // accepts it.
        user.overTime = System.currentTimeMillis() / 1000 + 600;
        List<Object> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add(data);
            }

            @Override
            public void onFail(String code, String msg) {
                results.add(code);
            }
        };
        // Filings are fetched before any login; the account list is asked for only after the token
        // login.
        new AccountFilingsApi(app).getFilings(callback);
        waitFor(() -> results.size() == 1);
        LoginFlow.autoLoginWithToken(app, user.uid, "t0", "player01", 2, "", callback);
        waitFor(() -> results.size() == 2);
        new AccountFilingsApi(app).getAccountList(callback);
        waitFor(() -> results.size() == 3);

        // Results are read by position: 0 is the filings, 1 the login answer, 2 the bound-account
        // list.
        assertNotNull(((GetFilingsResp) results.get(0)).filingNo);
        FloatBindAccountList accounts = (FloatBindAccountList) results.get(2);
        assertEquals("player01", accounts.accountList.get(0).account);

        // No server answering: both calls still end, with the network failure code.
        System.setProperty("jasdk.server", "http://127.0.0.1:1");
        new AccountFilingsApi(app).getFilings(callback);
        new AccountFilingsApi(app).getAccountList(callback);
        waitFor(() -> results.size() == 5);
        assertEquals(Arrays.asList("1000003", "1000003"), results.subList(3, 5));
    }

    @Test
    public void agreementLinkOpensWebActivity() {
        Activity activity = startGame();
        TextView line = new TextView(activity);
        // setAgreementText installs ClickableSpans on the TextView; the first span is taken as the
        // agreement link.
        InputUtils.setAgreementText(activity, line);
        ClickableSpan[] links = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
        links[0].onClick(line);

        // The click starts WebActivity from the game activity; building it from that intent shows
        // that the configured agreement URL is what gets loaded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(server.baseUrl + "/page/agreement", shadowOf(web.webView).getLastLoadedUrl());
    }
}
