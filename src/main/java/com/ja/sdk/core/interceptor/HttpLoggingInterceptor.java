package com.ja.sdk.core.interceptor;

import android.util.Log;

/**
 * Logs each request and reply under its tag, as much as its level asks for.
 */
public class HttpLoggingInterceptor {
    public enum Level { NONE, BASIC, BODY }

    public final String tag;
    public Level level = Level.BASIC;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void log(String line, String body) {
        if (level == Level.NONE) {
            return;
        }
        Log.d(tag, level == Level.BODY && body != null ? line + " " + body : line);
    }
}
