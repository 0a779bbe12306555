/*
 * A Gson TypeAdapter for String fields that hold embedded JSON. It parses whatever element comes
 * next and returns its compact JSON text, and on write it emits the string as raw JSON.
 */
package com.ja.library.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Keeps a JSON value as its raw text: reading turns whatever element is there (object, array,
 * value) into its JSON string, writing puts that text back unchanged. JSON null stays null.
 */
public class RawStringJsonAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // jsonValue writes the text without escaping, so a non-null value must itself be valid
            // JSON.
            out.jsonValue(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonElement element = JsonParser.parseReader(in);
        // A JSON string is returned with its quotes: the value "abc" becomes the seven characters
        // "abc" including both quote marks. An object such as { "a": 1 } becomes {"a":1}.
        return element.isJsonNull() ? null : element.toString();
    }
}
