/*
 * Builds a vertical three-button screen in code, wires each button to a JASDK call, and passes the
 * activity's lifecycle and permission results on to JASDK. Login is not started directly: it runs
 * inside the onSplashEnd callback given to JASDK.onSplashCreate, so the guide step always comes
 * first, and onQuit leaves the game without a login. Every callback result is printed through log.
 * role() and payInfo() build new request objects on each click.
 */
package com.ja.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ja.library.JASDK;
import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;

/**
 * The demo game's main screen: forwards its lifecycle to JASDK, shows the guide on start, logs
 * in once the splash ends, and has buttons for a role, a purchase and leaving the game.
 */
public class ExampleActivity extends Activity {
    /**
     * Public because ExampleRun reads these three fields to click the buttons directly.
     */
    public Button roleButton;
    public Button payButton;
    public Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // button() appends to the layout in call order, so the buttons show top to bottom as role,
        // pay, exit.
        roleButton = button(layout, "创建角色");
        payButton = button(layout, "购买 60 钻石");
        exitButton = button(layout, "退出游戏");
        setContentView(layout);

        // role() runs on every click, so each createRole call gets its own RoleInfo.
        roleButton.setOnClickListener(v -> JASDK.createRole(this, role()));
        // payInfo() also runs per click. Its gameOrderId includes the current time, so clicks in
        // different milliseconds send different order ids.
        payButton.setOnClickListener(v -> JASDK.pay(this, payInfo(), new PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                log("onPaySuccess " + msg);
            }

            @Override
            public void onPayFail(String code, String msg) {
                log("onPayFail " + code + " " + msg);
            }
        }));
        exitButton.setOnClickListener(v -> JASDK.exitApp(this, new ExitCallback() {
            @Override
            public void onSuccess() {
                log("exitApp onSuccess");
            }

            @Override
            public void onCancel() {
                log("exitApp onCancel");
            }
        }));

        // Both calls run after the listeners are set. The splash callback below is the only place
        // login is started.
        JASDK.onCreate(this);
        JASDK.onSplashCreate(this, new PersonalGuidanceCallback() {
            @Override
            public void onSplashEnd() {
                log("onSplashEnd");
                // ExampleActivity.this is needed here: inside the anonymous callback, a bare this
                // would be the PersonalGuidanceCallback rather than the activity.
                JASDK.login(ExampleActivity.this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(JaUser user) {
                        log("onLoginSuccess uid=" + user.uid);
                    }

                    @Override
                    public void onLoginFail(String code, String msg) {
                        log("onLoginFail " + code + " " + msg);
                    }

                    @Override
                    public void onLogout() {
                        log("onLogout");
                    }
                });
            }

            @Override
            public void onQuit() {
                log("onQuit");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then hands the same activity to JASDK.
        JASDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JASDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JASDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JASDK.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ExampleRun calls this method directly with a granted result to answer the phone-state
        // prompt.
        JASDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates a Button, sets its label, adds it to the given layout and returns it so the caller
     * can attach a listener.
     */
    private Button button(LinearLayout layout, String text) {
        Button button = new Button(this);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    private static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleName = "勇者";
        role.serverId = "s1";
        role.level = 1;
        return role;
    }

    private static PayInfo payInfo() {
        PayInfo info = new PayInfo();
        // The order id is "demo-" followed by the millisecond clock, for example "demo-" plus
        // 1234567890123.
        info.gameOrderId = "demo-" + System.currentTimeMillis();
        info.productId = "diamond60";
        info.productName = "60 钻石";
        info.money = 600;
        info.moneyYuan = 6;
        info.serverId = "s1";
        info.serverName = "一服";
        info.roleId = "r1";
        info.roleName = "勇者";
        return info;
    }

    /**
     * Package-private and static so every anonymous callback can call it. It writes to standard
     * output with a "[game] " prefix.
     */
    static void log(String line) {
        System.out.println("[game] " + line);
    }
}
