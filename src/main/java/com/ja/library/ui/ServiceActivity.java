package com.ja.library.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.WebViewUtils;

/**
 * 联系客服
 */

public class ServiceActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_service");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_service"));
        webView = findViewById(ResourceUtils.getId(this, "ja_wv_web_service"));
    }

    @Override
    public void initData() {
        titleView.setTitleText("联系客服");
        titleView.setBackVisibility(View.VISIBLE);
        titleView.setCloseVisibility(View.VISIBLE);
        WebViewUtils.configure(this, webView);
        // The customer-service page is the config's kf_url; without config or URL a blank page.
        String serviceUrl = "about:blank";
        if (GameSdk.getInstance().getConfig() != null && !TextUtils.isEmpty(GameSdk.getInstance().getConfig().serviceUrl)) {
            serviceUrl = GameSdk.getInstance().getConfig().serviceUrl;
        }
        webView.loadUrl(serviceUrl);
    }

    @Override
    public void initListener() {
        DebounceClickListener finishListener = new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        };
        titleView.setBackClickListener(finishListener);
        titleView.setCloseClickListener(finishListener);
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
