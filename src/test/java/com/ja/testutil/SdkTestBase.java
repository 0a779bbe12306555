/*
 * Gives Robolectric SDK tests a fresh server and cleared SDK singletons before each test, and
 * stops them after. It also provides a helper that brings a game activity up through the SDK's
 * lifecycle hooks, and looper helpers for waiting on requests that finish on worker threads.
 * Subclass @Before methods run after startServer, so they can already use server and the route
 * objects.
 */
package com.ja.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ja.library.JASDK;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.login.UserSession;
import com.ja.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on 127.0.0.1 for each test and resets the SDK's process-wide state.
 */
public abstract class SdkTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The singleton and session are cleared first, so the next JASDK.init builds state from
        // scratch.
        GameSdk.instance = null;
        UserSession.clear();
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted up front, so SDK code that checks it finds it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
        // The property is cleared so it does not carry over into the next test.
        System.clearProperty("jasdk.server");
    }

    /** JASDK.init, then a game activity through JASDK.onCreate/onStart/onResume. */
    protected Activity startGame() {
        JASDK.init(app, "1001", "game-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JASDK.onCreate(activity);
        JASDK.onStart(activity);
        JASDK.onResume(activity);
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (requests finish on worker threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idle plus 20 ms sleep, about 10 seconds, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs callbacks posted during the last sleep before the condition is judged.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
