/*
 * There is only one abstract method, so a lambda can implement it. That lambda defines only
 * onFail, and a success call then bounces between the two defaults until a StackOverflowError.
 */
package com.ja.sdk.core.callback;

/**
 * Outcome of an SDK step. onResult is the start-up checks' success (GameSdk.checkNetwork and
 * checkPhoneState); it and onSuccess default to each other, so an implementer must override one
 * of them.
 */
public interface ResultCallback {
    default void onSuccess(Object data) {
        onResult(data);
    }

    default void onResult(Object data) {
        onSuccess(data);
    }

    void onFail(String code, String msg);
}
