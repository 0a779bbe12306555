/*
 * Holds the Android context that API subclasses pass to their reply callbacks, and turns a
 * hand-built query string into signed RequestParams by handing it to RequestUtils.
 */
package com.ja.sdk.vdaoyb.api;

import android.content.Context;

import com.ja.sdk.vdaoyb.http.RequestParams;
import com.ja.sdk.vdaoyb.util.RequestUtils;

/**
 * Base of the backend API classes: the context replies are read in, and signed requests.
 */
public abstract class BaseApi {
    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public RequestParams buildSignedRequest(StringBuilder params) {
        return RequestUtils.buildSignedRequest(params);
    }
}
