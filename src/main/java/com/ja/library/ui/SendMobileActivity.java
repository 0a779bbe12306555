/*
 * Extra SMS check used by RiskManager before a paused step can go on. The target number and the
 * send type come from the intent extras; the number is only shown through MaskUtil.mask. The send
 * type goes with both the send request and the code check. The send button asks RiskManager to
 * send a code, and the confirm button checks the entered code. A passing check closes the screen
 * and calls passPendingCheck so the waiting step resumes. Back only closes the screen, without
 * passing or failing that step.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.util.MaskUtil;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.ToastUtils;

/**
 * 短信验证：向安全手机发送验证码，验证通过后继续登录
 */

public class SendMobileActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public TextView tipText;
    public EditText codeInput;
    public Button sendButton;
    public Button confirmButton;

    /**
     * Both default to an empty string, so the tip text and the RiskManager calls never get null
     * when the extras are missing.
     */
    public String phone = "";
    public String sendType = "";

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_send_mobile");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_send_mobile"));
        tipText = findViewById(ResourceUtils.getId(this, "ja_tv_tip_send_mobile"));
        codeInput = findViewById(ResourceUtils.getId(this, "ja_et_code_send_mobile"));
        sendButton = findViewById(ResourceUtils.getId(this, "ja_btn_send_send_mobile"));
        confirmButton = findViewById(ResourceUtils.getId(this, "ja_btn_confirm_send_mobile"));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("sendMobile_phone", "");
            sendType = bundle.getString("sendMobile_sendType", "");
        }
        titleView.setTitleText("安全验证");
        tipText.setText("为确保账号安全，验证码将发送至 " + MaskUtil.mask(phone));
    }

    @Override
    public void initListener() {
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        sendButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // There is no countdown and the button stays enabled, so every tap that gets past
                // the debounce sends another request.
                RiskManager.getInstance().sendSmsCode(SendMobileActivity.this, sendType, new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        ToastUtils.showToast(SendMobileActivity.this, "验证码已发送");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtils.showToast(SendMobileActivity.this, msg);
                    }
                });
            }
        });
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The code is only checked for being empty; RiskManager checks it against the
                // sendType that was used to send it.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(SendMobileActivity.this, "请输入验证码");
                    return;
                }
                RiskManager.getInstance().checkSmsCode(SendMobileActivity.this, sendType, code, new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The screen is finished before the waiting check is released, so whatever
                        // passPendingCheck starts runs after this screen is already closing.
                        finish();
                        RiskManager.getInstance().passPendingCheck();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtils.showToast(SendMobileActivity.this, msg);
                    }
                });
            }
        });
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
