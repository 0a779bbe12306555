/*
 * Both outcomes arrive through onSuccess, so callers must inspect the HttpError themselves to tell
 * them apart.
 */
package com.ja.sdk.core.httpcallback;

import com.ja.sdk.core.model.HttpError;

/**
 * Plain reply: the status code and the body text (a transport failure arrives with its exception).
 */
public interface HttpCallback {
    void onSuccess(HttpError<String> body);
}
