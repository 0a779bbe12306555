/*
 * Gson fills these fields from snake_case keys. When a key is missing, hasUpdate stays false,
 * version stays 0 and downloadUrl stays null.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of init/checkUpdate: whether a package newer than the sent game_version exists, and where
 * to download it.
 */
public class UpdateResp {

    @SerializedName("has_update")
    public boolean hasUpdate;

    @SerializedName("version")
    public int version;

    @SerializedName("download_url")
    public String downloadUrl;
}
