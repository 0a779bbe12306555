/*
 * Real-name check that the login flow must pass before it counts as a success. Submit requires a
 * non-empty name and an ID number of exactly 18 characters, then sends both to
 * LoginFlow.realNameVerify with the uid and token already held in UserSession. A success ends the
 * login through LoginManager.handleLoginSuccess. A failure only shows the backend message, so the
 * user can correct the input and submit again. The back button ends the login as failed with code
 * "-10002" and closes the screen.
 */
package com.ja.library.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.ToastUtils;

/**
 * 实名认证：登录成功前必须完成
 */
public class RealNameActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public EditText nameInput;
    public EditText idCardInput;
    public Button submitButton;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_real_name");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_real_name"));
        nameInput = findViewById(ResourceUtils.getId(this, "ja_et_name_real_name"));
        idCardInput = findViewById(ResourceUtils.getId(this, "ja_et_id_card_real_name"));
        submitButton = findViewById(ResourceUtils.getId(this, "ja_btn_submit_real_name"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("实名认证");
    }

    @Override
    public void initListener() {
        // Leaving without verifying ends the login as failed.
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The failure is reported before finish, so the login's caller hears the outcome
                // even though the screen goes away.
                LoginManager.handleLoginFailure(RealNameActivity.this, "-10002", "请先完成实名认证");
                finish();
            }
        });
        submitButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String name = nameInput.getText().toString().trim();
                String idCard = idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(RealNameActivity.this, "请输入真实姓名");
                    return;
                }
                // Only the length is checked. A 17-character entry gets the toast, and the content
                // of an 18-character one is left to the backend.
                if (idCard.length() != 18) {
                    ToastUtils.show(RealNameActivity.this, "请输入正确的身份证号");
                    return;
                }
                submit(name, idCard);
            }
        });
    }

    private void submit(String name, String idCard) {
        // Needs a session that already holds the uid and token, because both are read at the
        // moment of submitting.
        LoginFlow.realNameVerify(this, UserSession.getUid(), UserSession.getToken(), name, idCard, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.show(RealNameActivity.this, "实名认证成功");
                // The screen is not finished here after a success.
                LoginManager.handleLoginSuccess(RealNameActivity.this);
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtils.show(RealNameActivity.this, msg);
            }
        });
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
