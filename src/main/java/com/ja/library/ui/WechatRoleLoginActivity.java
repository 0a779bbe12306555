/*
 * Role choice shown when both the WeChat mini-game and this game have a role for the account. The
 * role data and a flag come from the intent extras, and both role names are shown. Picking a role
 * sets the open id in UserSession and resumes LoginManager.pendingCallback with a success. Back
 * resumes it with failure "-10003". In both paths the pending callback is read and cleared before
 * the screen finishes, and it is invoked afterwards, so a login is resumed at most once even if
 * taps repeat.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ja.library.data.api.MiniGameInfoResp;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;

/**
 * 微信小游戏与本游戏都有角色时选择登录的角色
 */
public class WechatRoleLoginActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public TextView miniRoleText;
    public TextView gameRoleText;
    public MiniGameInfoResp roleInfo;
    public boolean isFromOneKeyLogin;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_wechat_role_login");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_wechat_role_login"));
        miniRoleText = findViewById(ResourceUtils.getId(this, "ja_tv_mini_role_wechat_role_login"));
        gameRoleText = findViewById(ResourceUtils.getId(this, "ja_tv_game_role_wechat_role_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("选择角色");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roleInfo = (MiniGameInfoResp) bundle.getSerializable("wechatRoleLogin_role");
            isFromOneKeyLogin = bundle.getBoolean("wechatRoleLogin_isFromOneKeyLogin", false);
        }
        if (roleInfo != null) {
            // When roleInfo is present, both miniPlayerInfo and playerInfo are read, so neither
            // may be null.
            miniRoleText.setText("微信小游戏角色：" + roleInfo.miniPlayerInfo.rName);
            gameRoleText.setText("游戏角色：" + roleInfo.playerInfo.rName);
        }
    }

    @Override
    public void initListener() {
        // The mini-game role logs in with the WeChat open id, as LoginFlow does when only the
        // mini-game has a role; the game role keeps the account without it.
        miniRoleText.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                choose(roleInfo.openId);
            }
        });
        gameRoleText.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                choose("");
            }
        });
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Same order as in choose: take the callback, clear it, finish, then report.
                ResultCallback callback = LoginManager.pendingCallback;
                LoginManager.pendingCallback = null;
                finish();
                if (callback != null) {
                    callback.onFail("-10003", "未选择登录角色");
                }
            }
        });
    }

    /**
     * Continues the login LoginFlow.bindAccountLogin left waiting in LoginManager.pendingCallback.
     */
    private void choose(String openId) {
        // The open id is stored before the callback runs, so the resumed login reads the chosen
        // value; an empty string stands for the game role.
        UserSession.setOpenId(openId);
        // The static field is cleared before the call, so a second tap or a back press finds null
        // and does nothing.
        ResultCallback callback = LoginManager.pendingCallback;
        LoginManager.pendingCallback = null;
        finish();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
