/*
 * Shows the personal-information guide from the SDK config's guideUrl in a WebView and makes the
 * user either agree or quit the game. Agreeing, through the agree button or the quit dialog's
 * confirm, goes through finishAgreement, which records consent and tells the guidance callback
 * that the splash flow may continue. The close button, the disagree button and back with no
 * WebView history all lead to promptQuit. Links tapped in the page are not followed inside the
 * WebView; instead they are offered to the external browser after a confirm dialog.
 */
package com.ja.library.ui;

import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.vdaoyb.util.AppManager;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DeviceIdStore;
import com.ja.sdk.vdaoyb.util.DeviceUtils;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.WebViewUtils;
import com.ja.sdk.core.view.ActivityView;

/**
 * 个人信息处理指引
 */

public class PersonalGuidanceActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public WebView webView;
    public Button agreeButton;
    public Button disagreeButton;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_personal_guidance");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_personal_guidance"));
        webView = findViewById(ResourceUtils.getId(this, "ja_wv_web_personal_guidance"));
        agreeButton = findViewById(ResourceUtils.getId(this, "ja_btn_agree_personal_guidance"));
        disagreeButton = findViewById(ResourceUtils.getId(this, "ja_btn_disagree_personal_guidance"));
    }

    @Override
    public void initData() {
        titleView.setBackVisibility(View.INVISIBLE);
        titleView.setCloseVisibility(View.VISIBLE);
        titleView.setTitleText("个人信息指引");

        WebViewUtils.configure(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Certificate errors cancel the load rather than continue it.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debugLog("deprecated Guidance ===  " + url);
                // Every link is intercepted, and returning true keeps the WebView from loading it.
                // The user is then asked before it opens outside.
                openExternalLink(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    Logger.debugLog("Guidance ===  " + url);
                    openExternalLink(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });
        // Falls back to about:blank when there is no config or its guideUrl is empty. The page is
        // then blank, but the agree and quit buttons still work.
        String guideUrl = "about:blank";
        if (GameSdk.getInstance().getConfig() != null && !TextUtils.isEmpty(GameSdk.getInstance().getConfig().guideUrl)) {
            guideUrl = GameSdk.getInstance().getConfig().guideUrl;
        }
        webView.loadUrl(guideUrl);
    }

    @Override
    public void initListener() {
        titleView.setCloseClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                promptQuit();
            }
        });
        agreeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finishAgreement();
            }
        });
        disagreeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                promptQuit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history. With none left it asks the same quit question
        // as the close button, so leaving always ends in agreement or quit.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            promptQuit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public final void finishAgreement() {
        // Consent is stored before finishing and before the callback runs. onSplashEnd is called
        // after finish() has been requested, and is skipped if no callback is registered.
        DeviceIdStore.setGuidanceAgreed(this, true);
        finish();
        if (GameSdk.getInstance().personalGuidanceCallback != null) {
            GameSdk.getInstance().personalGuidanceCallback.onSplashEnd();
        }
    }

    public final void promptQuit() {
        // Confirm means agree and continue, and goes through finishAgreement. Cancel means quit
        // the game: the guidance callback's onQuit runs first if one is set, then AppManager exits
        // the app.
        final ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this, "根据规定，如您不同意本信息指引，我们将无法为您提供游戏内容及服务，是否立即退出游戏？",
                "同意并继续", "退出游戏").setType(ConfirmDialog.STYLE_MODAL).build();
        confirmDialog.setTitleText("退出提醒");
        confirmDialog.setOnConfirmClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
                finishAgreement();
            }
        });
        confirmDialog.setOnCancelClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
                if (GameSdk.getInstance().personalGuidanceCallback != null) {
                    GameSdk.getInstance().personalGuidanceCallback.onQuit();
                }
                AppManager.getInstance().exitApp();
            }
        });
        confirmDialog.show();
    }

    public final void openExternalLink(final String url) {
        // The url is captured for the confirm listener. Cancelling only dismisses the dialog and
        // leaves the user on the guide page.
        final ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this, "完整协议内容需跳转到手机浏览器查看，是否继续？",
                "确定", "取消").setType(ConfirmDialog.STYLE_MODAL).build();
        confirmDialog.setOnConfirmClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
                DeviceUtils.openUrl(PersonalGuidanceActivity.this, url);
            }
        });
        confirmDialog.setOnCancelClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
