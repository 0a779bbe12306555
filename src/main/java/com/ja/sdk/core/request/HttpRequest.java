/*
 * Builds and sends one POST request through the shared HttpClient, either blocking or on a worker
 * thread. encode() turns params into a JSON object or a URL-encoded form, depending on the json
 * flag. execute() adds the client's common headers and runs the call. run() wraps execute() so
 * that every outcome (a reply, an HTTP error status or an exception) reaches the caller as one
 * HttpError on the main thread. params() or body() must be called before any execute or enqueue.
 */
package com.ja.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.httpcallback.HttpCallback;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.http.RequestParams;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One POST request. params() sends a form, body() the same fields as JSON. execute() blocks;
 * execute(callback) and enqueue(callback) run on a worker thread and call back on the main thread.
 */
public class HttpRequest {
    /**
     * Shared by every request; a cached pool creates threads as concurrent requests need them and
     * reuses idle ones.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    /**
     * Posts every asynchronous result to the main looper, so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String url;
    /**
     * Starts empty, so a request sent without params() or body() posts an empty form.
     */
    private RequestParams params = new RequestParams();
    /**
     * Only body() sets this, and params() never clears it, so after body() a later params() call
     * still sends JSON.
     */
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

    /**
     * The caller owns the returned Response and must close it. run() does this with
     * try-with-resources.
     */
    public Response execute() throws IOException {
        HttpClient http = HttpClient.getInstance();
        MediaType type = MediaType.get(json ? "application/json; charset=utf-8"
                : "application/x-www-form-urlencoded; charset=utf-8");
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(encode(), type));
        // Request.Builder.header replaces any earlier value of the same name, so each common
        // header is sent once.
        for (Map.Entry<String, String> header : http.commonHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return http.client.newCall(request.build()).execute();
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

    /**
     * All public callback forms funnel here. Each one differs only in which callback method
     * receives the HttpError.
     */
    private void run(Consumer<HttpError<String>> onReply) {
        WORKERS.execute(() -> {
            HttpError<String> reply;
            try (Response response = execute()) {
                // A status of 400 or more still carries the body text, together with an
                // IOException naming the code. For example, a 500 reply gives code 500, its body
                // and "HTTP 500".
                reply = new HttpError<>(response.code(), response.body().string(),
                        response.code() >= 400 ? new IOException("HTTP " + response.code()) : null);
            } catch (Exception e) {
                // A failure to connect or to read gives code -1, no body and the exception that
                // was thrown.
                reply = new HttpError<>(-1, null, e);
            }
            // Copied to a final local because the lambda posted to MAIN needs an effectively final
            // value.
            HttpError<String> result = reply;
            MAIN.post(() -> onReply.accept(result));
        });
    }

    /**
     * Entries follow the iteration order of params.values. For example, {a: "x y"} encodes as
     * "a=x+y", because URLEncoder writes a space as '+'.
     */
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
}
