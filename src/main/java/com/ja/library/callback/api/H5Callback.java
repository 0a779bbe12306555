/*
 * Either the game URL or a failure code and message comes back.
 */
package com.ja.library.callback.api;

/**
 * Result of JASDK.getH5GameUrl.
 */
public interface H5Callback {

    void onSuccess(String url);

    void onFail(String code, String msg);
}
