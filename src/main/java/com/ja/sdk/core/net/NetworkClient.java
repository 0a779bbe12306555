package com.ja.sdk.core.net;

import com.ja.sdk.core.interceptor.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport settings for HttpClient: timeouts and loggers.
 */
public class NetworkClient {
    public final int timeoutMillis;
    public final List<HttpLoggingInterceptor> interceptors;

    NetworkClient(Builder builder) {
        this.timeoutMillis = builder.timeoutMillis;
        this.interceptors = builder.interceptors;
    }

    public static class Builder {
        int timeoutMillis = 15000;
        final List<HttpLoggingInterceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(HttpLoggingInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
