/*
 * Phone login screen: the user enters an 11-character number, asks for an SMS code, then logs in
 * with the number and the code. The fields are looked up by resource name in initView, and
 * initData and initListener then use them, so initView has to run first. The send button checks
 * the number with checkedPhone, calls LoginFlow.sendSmsCode, and on success starts a 60-second
 * countdown before another code can be asked for. The login button checks both inputs, calls
 * LoginFlow.smsLogin, and passes the backend result on to LoginManager.loginWithPhoneBind. The
 * countdown timer is the only state kept between calls, and onDestroy cancels it.
 */
package com.ja.library.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.InputUtils;
import com.ja.sdk.vdaoyb.util.ToastUtils;

/**
 * 手机号验证码登录
 */
public class PhoneLoginActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public EditText phoneInput;
    public EditText codeInput;
    public Button sendCodeButton;
    public Button loginButton;
    public TextView accountLoginText;
    public TextView agreementText;
    /**
     * Null until a code has been sent successfully. The send button stays disabled from the tap
     * until this timer's onFinish, so a second timer never starts while one is still running.
     */
    public CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        // The layout and every view id are found by name at runtime, so these strings must match
        // the resource names shipped in the package.
        return ResourceUtils.getLayoutId(this, "ja_activity_phone_login");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_phone_login"));
        phoneInput = findViewById(ResourceUtils.getId(this, "ja_et_phone_phone_login"));
        codeInput = findViewById(ResourceUtils.getId(this, "ja_et_code_phone_login"));
        sendCodeButton = findViewById(ResourceUtils.getId(this, "ja_btn_send_code_phone_login"));
        loginButton = findViewById(ResourceUtils.getId(this, "ja_btn_login_phone_login"));
        accountLoginText = findViewById(ResourceUtils.getId(this, "ja_tv_account_login_phone_login"));
        agreementText = findViewById(ResourceUtils.getId(this, "ja_tv_agreement_phone_login"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("手机号登录");
        InputUtils.setPhoneInput(phoneInput);
        InputUtils.setAgreementText(this, agreementText);
        // The extras are optional. Without them, or without the "phoneLogin_phone" key, the number
        // field keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phoneInput.setText(bundle.getString("phoneLogin_phone", ""));
        }
        // The mini-game build logs in by phone only.
        accountLoginText.setVisibility(LoginManager.phoneLoginOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListener() {
        titleView.setBackClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        sendCodeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // On bad input checkedPhone has already shown a toast, so the listener only needs
                // to skip the request.
                String phone = checkedPhone();
                if (phone != null) {
                    sendCode(phone);
                }
            }
        });
        loginButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String phone = checkedPhone();
                if (phone == null) {
                    return;
                }
                // The code is only checked for being empty; its length and content are left to the
                // backend.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(PhoneLoginActivity.this, "请输入验证码");
                    return;
                }
                login(phone, code);
            }
        });
        accountLoginText.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openActivity(AccountLoginActivity.class, false);
            }
        });
    }

    /**
     * The entered number, or null after a toast when it is empty or not 11 digits.
     */
    private String checkedPhone() {
        // The check counts characters of the trimmed text only. For example, " 13800138000 " trims
        // to 11 characters and passes, while a 10-character entry gets the format toast.
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号");
            return null;
        }
        if (phone.length() != 11) {
            ToastUtils.show(this, "手机号格式错误");
            return null;
        }
        return phone;
    }

    private void sendCode(String phone) {
        // The button is disabled before the request so a repeated tap cannot send twice. A failure
        // enables it again at once; a success leaves it disabled until the countdown ends.
        sendCodeButton.setEnabled(false);
        LoginFlow.sendSmsCode(this, phone, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.show(PhoneLoginActivity.this, "验证码已发送");
                startCountDown();
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtils.show(PhoneLoginActivity.this, msg);
                sendCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * A new code can be asked for after 60 seconds.
     */
    private void startCountDown() {
        // Runs 60000 ms with a tick every 1000 ms. The label uses whole seconds rounded down, so
        // 59999 ms left shows "59秒后重发".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * A wrong code only shows the backend's message; the accounts bound to the number go on to
     * LoginManager.loginWithPhoneBind.
     */
    private void login(String phone, String code) {
        LoginFlow.smsLogin(this, phone, code, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The smsLogin result is passed on unchanged. This screen does not finish itself;
                // whatever follows is up to loginWithPhoneBind.
                LoginManager.loginWithPhoneBind(PhoneLoginActivity.this, result, false);
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtils.show(PhoneLoginActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
