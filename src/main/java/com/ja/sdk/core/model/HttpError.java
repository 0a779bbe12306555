/*
 * Generic holder filled once in the constructor; code, body and exception are all final, and which
 * of them are set depends on how the exchange ended.
 */
package com.ja.sdk.core.model;

/**
 * Outcome of one HTTP exchange: the status code, the parsed body (when there is one) and the
 * exception of a transport failure.
 */
public class HttpError<T> {
    public final int code;
    public final T body;
    public final Exception exception;

    public HttpError(int code, T body, Exception exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }
}
