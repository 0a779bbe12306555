/*
 * Reply body that carries the H5 game URL, read from the JSON key url.
 */
package com.ja.library.data.api;

public class H5GameUrlResp {
    public String url;
}
