/*
 * Holds one process-wide HttpClient with the shared OkHttpClient, the common headers and the
 * Application, and makes HttpRequest objects for URLs. request and post both pass the URL through
 * resolve and build the same kind of HttpRequest.
 */
package com.ja.sdk.core.http;

import android.app.Application;
import android.text.TextUtils;

import com.ja.sdk.core.model.HttpHeaders;
import com.ja.sdk.core.request.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Entry to the SDK's HTTP requests: common headers, the OkHttp client, and the system
 * property jasdk.server, which (when set, e.g. http://127.0.0.1:8765) replaces scheme and host
 * of every request URL.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public final Map<String, String> commonHeaders = new LinkedHashMap<>();
    public OkHttpClient client = new OkHttpClient();
    public Application application;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public HttpClient init(Application application) {
        this.application = application;
        return this;
    }

    public HttpClient setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public void addCommonHeaders(HttpHeaders headers) {
        // Adds or overwrites by header name. An overwritten name keeps its first position in the
        // LinkedHashMap.
        commonHeaders.putAll(headers.values);
    }

    public static HttpRequest request(String url) {
        return new HttpRequest(resolve(url));
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(resolve(url));
    }

    static String resolve(String url) {
        String server = System.getProperty("jasdk.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
