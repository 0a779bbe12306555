/*
 * Two string fields that Gson reads from the snake_case keys filing_no and app_name.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * The game's filing (备案) details.
 */
public class GetFilingsResp {
    @SerializedName("filing_no")
    public String filingNo;
    @SerializedName("app_name")
    public String appName;
}
