package com.ja.library.data.api;

/**
 * The game's filing (备案) details.
 */
public class GetFilingsResp {
    @com.google.gson.annotations.SerializedName("filing_no")
    public String filingNo;
    @com.google.gson.annotations.SerializedName("app_name")
    public String appName;
    public String company;
}
