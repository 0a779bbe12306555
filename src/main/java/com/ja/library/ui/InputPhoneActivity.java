/*
 * Collects a phone number for whichever purpose the launching intent names under the
 * "inputPhone_type" extra; only the risk-control security-phone binding is handled. initData reads
 * that type once and fills in the title, tip, icon, hint and button text for it. The confirm
 * button checks the entry and passes it to submitPhone, which switches on the same inputType. An
 * unknown or missing type leaves the layout's defaults, and confirming then does nothing.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.InputUtils;
import com.ja.sdk.vdaoyb.util.ToastUtils;
import com.ja.sdk.core.view.ActivityView;

/**
 * 通用输入框
 */

public class InputPhoneActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public TextView tipText;
    public ImageView iconView;
    public EditText phoneInput;
    public Button confirmButton;

    /**
     * Empty by default, so the switches in initData and submitPhone match no case when the extra
     * is absent. It never becomes null, because initData also falls back to "".
     */
    public String inputType = "";

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_input_phone");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_input_phone"));
        tipText = findViewById(ResourceUtils.getId(this, "ja_tv_tip_input_phone"));
        iconView = findViewById(ResourceUtils.getId(this, "ja_iv_icon_input"));
        phoneInput = findViewById(ResourceUtils.getId(this, "ja_et_content_input"));
        confirmButton = findViewById(ResourceUtils.getId(this, "ja_btn_bind_input_phone"));
    }

    @Override
    public void initData() {
        // A failure reading the extras is only logged. inputType keeps its empty value, so the
        // screen still opens with its layout defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            inputType = bundle != null ? bundle.getString("inputPhone_type", "") : "";
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        switch (inputType) {
            case "inputPhone_type_riskControl_bindSecurityPhone":
                titleView.setTitleText("绑定手机号");
                tipText.setText("为确保账号安全，请绑定常用手机号");
                iconView.setImageDrawable(ResourceUtils.getDrawable(this, "jasdk_input_phone"));
                phoneInput.setHint("请输入手机号");
                InputUtils.setPhoneInput(phoneInput);
                confirmButton.setText("确定");
                break;
        }
    }

    @Override
    public void initListener() {
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phone = phoneInput.getText().toString();
                // Validation has two steps. An empty field gets the enter-a-number prompt, and
                // anything not exactly 11 characters long gets the format error; for example
                // "1380013800" has 10 characters and fails the second check. The characters
                // themselves are not checked here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(InputPhoneActivity.this, "请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showToast(InputPhoneActivity.this, "手机号格式错误");
                    return;
                }
                submitPhone(phone);
            }
        });
    }

    /**
     * Stores the number on RiskManager's pending config and hands that config back to
     * verifyWithConfig, with this activity as context. The activity does not finish itself here.
     */
    public final void submitPhone(String phone) {
        Bundle bundle = new Bundle();
        switch (inputType) {
            case "inputPhone_type_riskControl_bindSecurityPhone":
                // The null check only guards the assignment. verifyWithConfig is still called with
                // whatever pendingConfig holds, null included.
                if (RiskManager.getInstance().pendingConfig != null) {
                    RiskManager.getInstance().pendingConfig.phone = phone;
                }
                RiskManager.getInstance().verifyWithConfig(InputPhoneActivity.this, RiskManager.getInstance().pendingConfig);
                break;
        }
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
