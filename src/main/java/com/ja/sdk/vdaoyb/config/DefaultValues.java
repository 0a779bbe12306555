package com.ja.sdk.vdaoyb.config;

/**
 * Values used before the backend has handed out any of its own.
 */
public class DefaultValues {
    /** Request key while no user is logged in (the session's aes_key replaces it after login). */
    public static String defaultKey = "ja_sdk_default_k";
}
