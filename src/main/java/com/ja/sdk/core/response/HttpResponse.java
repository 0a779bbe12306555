package com.ja.sdk.core.response;

/**
 * A finished reply: status code and body text.
 */
public class HttpResponse {
    public final int code;
    private final Body body;

    public HttpResponse(int code, String text) {
        this.code = code;
        this.body = new Body(text);
    }

    public Body body() {
        return body;
    }

    public void close() {
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
