/*
 * Drives ExampleActivity and the SDK screens it opens through one scripted session under
 * Robolectric, with a StubServer started once for the class and stopped after it. next takes the
 * next started intent and builds that activity, click fires a view and drains the main looper, and
 * await polls until a value is non-null. The SMS code is read from AccountRoutes.current, and
 * UserSession.isLoggedIn gates the role and pay steps.
 */
package com.ja.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ja.library.ui.PayActivity;
import com.ja.library.ui.PersonalGuidanceActivity;
import com.ja.library.ui.PhoneLoginActivity;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.stub.AccountRoutes;
import com.ja.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/**
 * The demo: a player starts the game, agrees to the guide, logs in by SMS, creates a role, opens
 * the pay screen and closes it, then leaves the game. The backend is the stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {
    private static StubServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = StubServer.start();
        System.out.println("[demo] backend stand-in at " + server.baseUrl);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void play() {
        // setup() runs create, start and resume, so JASDK.onCreate and onSplashCreate have already
        // run by the time the permission prompt is read below.
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The player taps Allow on the phone-state prompt; the game hands the answer to JASDK.
        ShadowActivity.PermissionsRequest prompt = shadowOf(game).getLastRequestedPermission();
        System.out.println("[demo] the player allows " + String.join(", ", prompt.requestedPermissions));
        // The permissions are granted on the shadow application before the result callback, so any
        // later permission check sees them as granted.
        shadowOf(game.getApplication()).grantPermissions(prompt.requestedPermissions);
        game.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        PersonalGuidanceActivity guide = next(game, PersonalGuidanceActivity.class);
        // The button is found by resource name at runtime, through id().
        click(guide.findViewById(id(guide, "ja_btn_agree_personal_guidance")));

        // The login screen opens asynchronously after the guide is accepted, so next() is polled
        // until it returns a screen.
        PhoneLoginActivity login = await(() -> next(game, PhoneLoginActivity.class));
        login.phoneInput.setText("13800138000");
        click(login.sendCodeButton);
        // Polls until the server's route has recorded a code for that number.
        String code = await(() -> AccountRoutes.current.smsCodes.get("13800138000"));
        login.codeInput.setText(code);
        click(login.loginButton);
        // Maps the boolean to "" or null, so await keeps polling until the session reports a
        // login.
        await(() -> com.ja.sdk.login.UserSession.isLoggedIn() ? "" : null);

        click(game.roleButton);
        click(game.payButton);
        PayActivity pay = await(() -> next(game, PayActivity.class));
        click(((TitleView) pay.findViewById(id(pay, "ja_tw_title_pay"))).closeButton);

        click(game.exitButton);
        // The latest dialog is the one exitApp opened. Its positive button confirms the exit.
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton);
    }

    /** The next screen the game opened, started for real, or null. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes each intent it returns, so skipped intents are gone for
        // good. An intent is kept only if its class name starts with type's package name. Any
        // screen in that package matches, and type.cast throws if the screen is a different class.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().startsWith(type.getPackage().getName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        // The intent is passed to buildActivity so its extras reach the new screen. setup() then
        // runs that screen's full create, start and resume.
        Activity screen = Robolectric.buildActivity(load(intent.getComponent().getClassName()), intent).setup().get();
        return type.cast(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            // The cast is unchecked. A class that is not an Activity is only caught later, when it
            // is used.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void click(android.view.View view) {
        // Resets the static DebounceClickListener.lastClickTime before every click, so the time of
        // the previous scripted click is not carried into this one.
        DebounceClickListener.lastClickTime = 0;
        view.performClick();
        // Drains the main looper after the click, so work the click posted has run before the next
        // step.
        idle();
    }

    private static <T> T await(Supplier<T> value) {
        // 250 rounds with a 20 ms sleep each give at least 5 seconds of sleeping before giving up.
        // Each round idles first, so replies posted to the main thread are handled before the
        // value is read.
        for (int i = 0; i < 250; i++) {
            idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("the game did not get there in time");
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
