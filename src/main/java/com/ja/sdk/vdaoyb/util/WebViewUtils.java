/*
 * Prepares WebViews for SDK pages. It provides a User-Agent lookup with a system-property
 * fallback, turns on JavaScript and DOM storage, and applies one link rule that both
 * shouldOverrideUrlLoading overloads share through handleUrl.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    /**
     * The system WebView's User-Agent, or the http.agent property when the WebView cannot give one.
     */
    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback also covers an exception from getDefaultUserAgent, because userAgent then
        // stays null; the result can still be null if http.agent is unset.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    /**
     * JavaScript and DOM storage on; http(s) links stay in the WebView, other schemes go to the
     * app that handles them. Screens with their own rules replace the WebViewClient afterwards.
     */
    public static void configure(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both overloads are overridden because some platform levels call the String form and
        // others call the WebResourceRequest form; both must route through handleUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(context, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(context, request.getUrl().toString());
            }
        });
    }

    /**
     * False (load in the WebView) for http and https; otherwise the link is handed to the system.
     */
    public static boolean handleUrl(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            DeviceUtils.openUrl(context, url);
        } catch (Exception e) {
            Logger.debugLog("no app for " + url);
        }
        return true;
    }
}
