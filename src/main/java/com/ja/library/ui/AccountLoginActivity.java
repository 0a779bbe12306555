/*
 * Account-and-password login screen built on BaseActivity's initView, initData and initListener
 * sequence. The login button trims the account but not the password, checks both with InputUtils,
 * then runs a risk check, a password login and finally LoginManager.loginOrVerify. Each step
 * starts only after the previous one succeeds. Any failure along that chain goes to
 * LoginManager.handleLoginFailure. An account passed in the extra accountLogin_account is filled
 * into the field on open.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.risk.YidunRiskControl;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.InputUtils;

/**
 * 账号密码登录
 */
public class AccountLoginActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public EditText accountInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView agreementText;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_account_login");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        // Views are found by resource name at runtime, so these lookups only work after
        // setContentView; BaseActivity.onCreate calls initView right after it.
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_account_login"));
        accountInput = findViewById(ResourceUtils.getId(this, "ja_et_account_account_login"));
        passwordInput = findViewById(ResourceUtils.getId(this, "ja_et_password_account_login"));
        loginButton = findViewById(ResourceUtils.getId(this, "ja_btn_login_account_login"));
        agreementText = findViewById(ResourceUtils.getId(this, "ja_tv_agreement_account_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("账号登录");
        InputUtils.setAlphanumericFilter(accountInput);
        InputUtils.setNoChineseFilter(passwordInput);
        InputUtils.setAgreementText(this, agreementText);
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the screen starts without extras. With extras but no account key,
        // the default "" leaves the field empty.
        if (bundle != null) {
            accountInput.setText(bundle.getString("accountLogin_account", ""));
        }
    }

    @Override
    public void initListener() {
        // Back only finishes this screen; no login result is sent here.
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        loginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only the account is trimmed. Spaces around the password are kept and sent as
                // part of it.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                // && short-circuits, so the password is checked only after the account passes. At
                // most one check's outcome is acted on per click.
                if (InputUtils.checkAccount(AccountLoginActivity.this, account, false)
                        && InputUtils.checkPassword(AccountLoginActivity.this, password)) {
                    login(account, password);
                }
            }
        });
    }

    /**
     * The risk check comes first; a refusal by it or a wrong password goes to the game as a
     * login failure.
     */
    private void login(final String account, final String password) {
        // The risk check gets the account, the password and the ACTION_LOGIN tag. Its failure goes
        // to handleLoginFailure just like a password failure.
        YidunRiskControl.checkCaptchaLevel(this, account, password, RiskManager.ACTION_LOGIN, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Nested inside the risk callback, so the password login never starts unless the
                // risk check reported success.
                LoginFlow.passwordLogin(AccountLoginActivity.this, account, password, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // After a successful password login, LoginManager.loginOrVerify takes over
                        // with this screen as its context.
                        LoginManager.loginOrVerify(AccountLoginActivity.this);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        LoginManager.handleLoginFailure(AccountLoginActivity.this, code, msg);
                    }
                });
            }

            @Override
            public void onFail(String code, String msg) {
                LoginManager.handleLoginFailure(AccountLoginActivity.this, code, msg);
            }
        });
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
