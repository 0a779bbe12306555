/*
 * Wraps a pay-center reply, with data read as a String through RawStringJsonAdapter.
 */
package com.ja.library.data.api;

import com.ja.library.adapter.RawStringJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class PayCenterCommonResp<T> {
    /**
     * Starts at 1, so a reply without a code key fails isSuccess.
     */
    @SerializedName("code")
    public int errno=1;
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("data")
    public String data;
    @SerializedName("msg")
    public String msg;

    public boolean isSuccess(){
        return errno==0;
    }
}
