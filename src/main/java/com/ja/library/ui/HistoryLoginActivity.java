/*
 * Shows one row per account saved through AccountDao and logs in with the tapped row. Each account
 * is a Bundle read by its dbKey names. A row with status 1 gets a toast and
 * LoginManager.openLoginByType; any other row goes to LoginManager.loginWithSavedAccount. The
 * screen finishes right after either call. The other-login button hands off to
 * LoginManager.startLoginPage and leaves this screen open.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.db.AccountDao;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.util.MaskUtil;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.ToastUtils;

/**
 * 历史账号登录：列出本机登录过的账号
 */
public class HistoryLoginActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public LinearLayout accountList;
    public Button otherLoginButton;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_history_login");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_history_login"));
        accountList = findViewById(ResourceUtils.getId(this, "ja_ll_list_history_login"));
        otherLoginButton = findViewById(ResourceUtils.getId(this, "ja_btn_other_history_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("选择账号登录");
        // The saved accounts are read once, in initData. Rows do not refresh while the screen
        // stays open.
        for (final Bundle bundle : new AccountDao(this).getAccounts()) {
            // A missing account key shows as an empty row. A missing type defaults to 0, so that
            // account is shown unmasked.
            String account = bundle.getString("dbKeyAccountAccount", "");
            TextView item = new TextView(this);
            // Masked as UserInfoResp.getShowAccount does: phone accounts (type 1) only.
            item.setText(bundle.getInt("dbKeyAccountUserType", 0) == 1 ? MaskUtil.mask(account) : account);
            item.setTextSize(16);
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Each listener captures its own final Bundle, so a tap uses that row's saved
                    // data.
                    login(bundle);
                }
            });
            accountList.addView(item);
        }
    }

    /**
     * An expired account goes to its login page; a usable one logs in with its token, and a
     * failed token login opens this page again.
     */
    private void login(Bundle bundle) {
        // A missing status defaults to 0, so such an account takes the token path.
        if (bundle.getInt("dbKeyAccountStatus", 0) == 1) {
            ToastUtils.show(this, "账号登录已经过期，请重新登录");
            LoginManager.openLoginByType(this, bundle);
        } else {
            LoginManager.loginWithSavedAccount(this, bundle);
        }
        // Finishes in both branches, after the next step has been started.
        finish();
    }

    @Override
    public void initListener() {
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        otherLoginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This screen is not finished here, unlike after a row tap.
                LoginManager.startLoginPage(HistoryLoginActivity.this);
            }
        });
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
