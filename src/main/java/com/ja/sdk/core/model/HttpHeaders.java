/*
 * Collects header name/value pairs in insertion order; adding a name again replaces its value.
 */
package com.ja.sdk.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.put(name, value);
    }
}
