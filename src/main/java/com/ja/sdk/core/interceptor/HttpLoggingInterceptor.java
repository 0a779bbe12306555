/*
 * OkHttp interceptor that logs one debug line for each request and one for each reply. Bodies are
 * appended only at Level.BODY, and Level.NONE passes the call through untouched.
 */
package com.ja.sdk.core.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and reply under its tag, as much as its level asks for.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, BODY }

    public final String tag;
    public Level level = Level.BASIC;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Buffer body = new Buffer();
        if (request.body() != null) {
            // Copies the request body into a local Buffer so it can be read as UTF-8 text for the
            // log.
            request.body().writeTo(body);
        }
        log("--> " + request.method() + " " + request.url(), body.readUtf8());
        Response response = chain.proceed(request);
        // peekBody reads a copy of the body, so the caller can still consume the body of the
        // returned response.
        log("<-- " + response.code() + " " + request.url(), response.peekBody(Long.MAX_VALUE).string());
        return response;
    }

    private void log(String line, String body) {
        Log.d(tag, level == Level.BODY && body != null ? line + " " + body : line);
    }
}
