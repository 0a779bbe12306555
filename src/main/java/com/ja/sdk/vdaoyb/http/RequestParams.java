/*
 * Collects request fields as strings in insertion order. Numbers are turned into text and a null
 * string is stored as empty, so no stored value is null.
 */
package com.ja.sdk.vdaoyb.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request fields in insertion order; HttpRequest sends them as a form or, with body(), as JSON.
 */
public class RequestParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public void put(String key, String value) {
        values.put(key, value == null ? "" : value);
    }
}
