/*
 * Plain web page screen. It reads the URL from the "web_url" intent extra, sets up the WebView
 * through WebViewUtils and loads the page. Subclasses such as ServiceActivity fill that extra
 * before calling super.initData. The back and close buttons both just close the screen.
 */
package com.ja.library.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.core.view.ActivityView;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.WebViewUtils;

/**
 * 网页（用户协议、隐私协议）
 */

public class WebActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_web");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_web"));
        webView = findViewById(ResourceUtils.getId(this, "ja_wv_web"));
    }

    @Override
    public void initData() {
        // A missing or empty "web_url" extra shows a blank page.
        String webUrl = getIntent().getStringExtra("web_url");
        // The WebView is configured before loadUrl so its settings already apply to the first
        // page.
        WebViewUtils.configure(this, webView);
        webView.loadUrl(TextUtils.isEmpty(webUrl) ? "about:blank" : webUrl);
    }

    @Override
    public void initListener() {
        // One listener serves both buttons. Back closes the screen instead of stepping back
        // through the WebView history.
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
