/*
 * Passes a null context, so subclasses cannot use the context field.
 */
package com.ja.sdk.core.callback;

/**
 * A DecryptCallback for order checks, which run without a screen.
 */
public abstract class CheckOrderCallback extends DecryptCallback {
    public CheckOrderCallback() {
        super(null);
    }
}
