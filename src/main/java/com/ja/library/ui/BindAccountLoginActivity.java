/*
 * Lists the accounts from a PhoneBindAccountList passed in the extra bindAccount_accountList, one
 * tappable TextView per account, and logs in with the tapped one. The phone, the account, its type
 * and the bindAccount_isFromOneKeyLogin flag all go to LoginFlow.bindAccountLogin. Success
 * continues in LoginManager.loginOrVerify and failure in handleLoginFailure. With no extras or no
 * list, the screen shows only its title and back button.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.library.data.api.PhoneBindAccountList;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.util.MaskUtil;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;

/**
 * 手机号绑定了多个账号时选择要登录的账号
 */
public class BindAccountLoginActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public LinearLayout accountList;
    /**
     * Filled in initData. A row exists only when this and its list are non-null, so login() can
     * read bindAccounts.phone.
     */
    public PhoneBindAccountList bindAccounts;
    public boolean isFromOneKeyLogin;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_bind_account_login");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_bind_account_login"));
        accountList = findViewById(ResourceUtils.getId(this, "ja_ll_list_bind_account_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("选择登录账号");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bindAccounts = (PhoneBindAccountList) bundle.getSerializable("bindAccount_accountList");
            // Defaults to false when the extra is absent.
            isFromOneKeyLogin = bundle.getBoolean("bindAccount_isFromOneKeyLogin", false);
        }
        // Returning early skips only the rows. initListener still runs afterwards from
        // BaseActivity.onCreate, so back keeps working.
        if (bindAccounts == null || bindAccounts.accountList == null) {
            return;
        }
        // Each row's listener captures its own final account, so tapping a row logs in with that
        // entry.
        for (final PhoneBindAccountList.Account account : bindAccounts.accountList) {
            TextView item = new TextView(this);
            // Phone accounts are shown masked, like UserInfoResp.getShowAccount.
            item.setText(account.type == 1 ? MaskUtil.mask(account.account) : account.account);
            item.setTextSize(16);
            // setPadding takes pixels: 40 left and right, 30 top and bottom.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    login(account);
                }
            });
            accountList.addView(item);
        }
    }

    private void login(PhoneBindAccountList.Account account) {
        // The phone comes from the list, not from the row, so every row uses the same number.
        LoginFlow.bindAccountLogin(this, bindAccounts.phone, account.account, account.type, isFromOneKeyLogin, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LoginManager.loginOrVerify(BindAccountLoginActivity.this);
            }

            @Override
            public void onFail(String code, String msg) {
                LoginManager.handleLoginFailure(BindAccountLoginActivity.this, code, msg);
            }
        });
    }

    @Override
    public void initListener() {
        // Back just finishes; the game hears no login result from this screen.
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
