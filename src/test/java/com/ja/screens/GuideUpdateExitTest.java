/*
 * Exercises three screens the SDK shows around login: the personal guidance screen on splash, the
 * update check with APK download and install prompt, and the exit confirmation. Each test starts
 * the game and calls a JASDK entry point with a callback that appends to events. It then clicks
 * ConfirmDialog buttons and the screens the SDK starts, and checks callbacks, finishing
 * activities, started intents and the stored guidance acceptance. The guide test spans three runs
 * because acceptance persists in DeviceIdStore between them.
 */
package com.ja.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.ja.library.JASDK;
import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.ui.InstallApkActivity;
import com.ja.library.ui.PersonalGuidanceActivity;
import com.ja.library.ui.ServiceActivity;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.login.ApkHolder;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DeviceIdStore;
import com.ja.stub.UpdateRoutes;
import com.ja.testutil.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideUpdateExitTest extends SdkTestBase {
    private final List<String> events = new ArrayList<>();

    private static void click(View v) {
        DebounceClickListener.lastClickTime = 0;
        // performClick fires even on hidden views, so the visibility check keeps a test from
        // pressing a button the user could not see.
        assertTrue(v.isShown());
        v.performClick();
        idle();
    }

    /**
     * Every dialog in these flows is expected to be a ConfirmDialog. Any other latest dialog fails
     * with a ClassCastException.
     */
    private static ConfirmDialog dialog() {
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /** The screen the activity started, created with its layout. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void guideFirstRunThenNextRun() {
        Activity game = startGame();
        PersonalGuidanceCallback cb = new PersonalGuidanceCallback() {
            public void onSplashEnd() { events.add("end"); }
            public void onQuit() { events.add("quit"); }
        };
        JASDK.onSplashCreate(game, cb);
        PersonalGuidanceActivity guide = opened(game, PersonalGuidanceActivity.class);
        assertEquals(GameSdk.getInstance().getConfig().guideUrl, shadowOf(guide.webView).getLastLoadedUrl());
        // A link in the guide asks first, then opens the browser.
        shadowOf(guide.webView).getWebViewClient().shouldOverrideUrlLoading(guide.webView, "https://guide.example/full");
        assertNull(shadowOf(guide).getNextStartedActivity());
        click(dialog().positiveButton);
        // Only after the positive button does the browser intent start, carrying the link
        // unchanged as its data.
        assertEquals("https://guide.example/full", shadowOf(guide).getNextStartedActivity().getDataString());
        // Close -> quit prompt -> 退出游戏: the game hears onQuit, its activity ends, the process is
        // killed, nothing stored.
        click(guide.titleView.closeButton);
        assertEquals("退出游戏", dialog().negativeButton.getText().toString());
        click(dialog().negativeButton);
        assertTrue(game.isFinishing() && guide.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Acceptance was not stored, so the next onSplashCreate shows the guide again.
        assertFalse(DeviceIdStore.isPersonalGuidanceAccepted(app));
        assertEquals(Arrays.asList("quit"), events);

        // Still not agreed: the guide opens again; disagree -> 同意并继续 agrees.
        JASDK.onSplashCreate(game, cb);
        guide = opened(game, PersonalGuidanceActivity.class);
        // Back with no page history asks the quit question too, and does not close the guide.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        assertTrue(dialog().isShowing());
        assertEquals("退出提醒", dialog().titleText.getText().toString());
        // The quit prompt is dismissed so that the disagree button's own dialog becomes the latest
        // one.
        dialog().dismiss();
        click(guide.disagreeButton);
        assertEquals("同意并继续", dialog().positiveButton.getText().toString());
        click(dialog().positiveButton);
        assertTrue(guide.isFinishing());
        assertTrue(DeviceIdStore.isPersonalGuidanceAccepted(app));
        // Agreeing stores acceptance and sends onSplashEnd after the earlier onQuit.
        assertEquals(Arrays.asList("quit", "end"), events);

        // Next run: onSplashEnd at once, no screen.
        JASDK.onSplashCreate(game, cb);
        // With acceptance stored, onSplashCreate reports onSplashEnd at once and starts nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Arrays.asList("quit", "end", "end"), events);
    }

    @Test
    public void updateAvailableAndNot() throws Exception {
        Activity game = startGame();
        UpdateCallback cb = new UpdateCallback() {
            public void onNoUpdate() { events.add("none"); }
            public void onFail(String code, String msg) { events.add("fail " + msg); }
        };
        // A published version equal to the current one gives onNoUpdate. game_version is sent as
        // the decimal string of AppConfig.gameVersion.
        UpdateRoutes.current.publish(AppConfig.gameVersion, "same".getBytes());
        JASDK.checkUpdate(game, cb);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("none"), events);
        assertEquals(AppConfig.gameVersion + "", server.last("/init/checkUpdate").get("game_version"));
        assertNull(shadowOf(game).getNextStartedActivity());

        byte[] apk = "package v2".getBytes();
        // A version one higher triggers a download. ApkHolder.apkFile is set once the file is
        // written, and its bytes must match what was published.
        UpdateRoutes.current.publish(AppConfig.gameVersion + 1, apk);
        JASDK.checkUpdate(game, cb);
        waitFor(() -> ApkHolder.apkFile != null);
        assertArrayEquals(apk, Files.readAllBytes(ApkHolder.apkFile.toPath()));
        InstallApkActivity install = opened(game, InstallApkActivity.class);
        // Back is ignored on the install screen, so the user must pick agree or disagree.
        install.onBackPressed();
        assertFalse(install.isFinishing());
        click(install.agreeButton);
        Intent intent = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The URI comes from FileProvider with authority "<package>.ja.fileprovider" and the path
        // files/<apk name>.
        assertEquals("content://" + app.getPackageName() + ".ja.fileprovider/files/" + ApkHolder.apkFile.getName(),
                intent.getDataString());
        click(install.disagreeButton);
        // Disagreeing opens the service page at the configured serviceUrl instead of installing.
        ServiceActivity service = opened(install, ServiceActivity.class);
        assertEquals(GameSdk.getInstance().getConfig().serviceUrl, shadowOf(service.webView).getLastLoadedUrl());
        // The update path sent no callback, so only the earlier "none" is present.
        assertEquals(1, events.size());
    }

    @Test
    public void exitCancelThenConfirm() {
        Activity game = startGame();
        ExitCallback cb = new ExitCallback() {
            public void onSuccess() { events.add("ok"); }
            public void onCancel() { events.add("cancel"); }
        };
        JASDK.exitApp(game, cb);
        ConfirmDialog exit = GameSdk.getInstance().exitDialog;
        assertTrue(exit.isShowing());
        JASDK.exitApp(game, cb);
        // A second exitApp while the dialog is showing keeps the same dialog instead of opening
        // another.
        assertSame(exit, GameSdk.getInstance().exitDialog);
        click(exit.negativeButton);
        assertFalse(exit.isShowing() || game.isFinishing());
        assertEquals(Arrays.asList("cancel"), events);

        // After a cancel a new call shows the dialog again. Its positive button finishes the game
        // and reports onSuccess.
        JASDK.exitApp(game, cb);
        click(GameSdk.getInstance().exitDialog.positiveButton);
        assertTrue(game.isFinishing());
        assertEquals(Arrays.asList("cancel", "ok"), events);
    }
}
