package com.ja.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.httpcallback.HttpCallback;
import com.ja.sdk.core.interceptor.HttpLoggingInterceptor;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.core.response.HttpResponse;
import com.ja.sdk.vdaoyb.http.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * One POST request. params() sends a form, body() the same fields as JSON. execute() blocks;
 * execute(callback) and enqueue(callback) run on a worker thread and call back on the main thread.
 */
public class HttpRequest {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String url;
    private RequestParams params = new RequestParams();
    private boolean json;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest params(RequestParams params) {
        this.params = params;
        return this;
    }

    public HttpRequest body(RequestParams params) {
        this.params = params;
        this.json = true;
        return this;
    }

    public HttpResponse execute() throws IOException {
        HttpClient http = HttpClient.getInstance();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(http.client.timeoutMillis);
            connection.setReadTimeout(http.client.timeoutMillis);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : http.commonHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String payload = encode();
            connection.setRequestProperty("Content-Type", json ? "application/json; charset=utf-8"
                    : "application/x-www-form-urlencoded; charset=utf-8");
            log("--> POST " + url, payload);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            log("<-- " + code + " " + url, text);
            return new HttpResponse(code, text);
        } finally {
            connection.disconnect();
        }
    }

    public void execute(HttpCallback callback) {
        run(callback::onSuccess);
    }

    public void execute(AesCallback callback) {
        run(callback::onResponse);
    }

    public void execute(DecryptCallback callback) {
        run(callback::onResponse);
    }

    public void enqueue(DecryptCallback callback) {
        run(callback::onResponse);
    }

    private void run(Consumer<HttpError<String>> onReply) {
        WORKERS.execute(() -> {
            HttpError<String> reply;
            try {
                HttpResponse response = execute();
                reply = new HttpError<>(response.code, response.body().string(),
                        response.code >= 400 ? new IOException("HTTP " + response.code) : null);
            } catch (Exception e) {
                reply = new HttpError<>(-1, null, e);
            }
            HttpError<String> result = reply;
            MAIN.post(() -> onReply.accept(result));
        });
    }

    private String encode() throws IOException {
        if (json) {
            return new JSONObject(params.values).toString();
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.values.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private void log(String line, String body) {
        for (HttpLoggingInterceptor interceptor : HttpClient.getInstance().client.interceptors) {
            interceptor.log(line, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
