package com.ja.library.data.api;

import com.ja.library.adapter.RawStringJsonAdapter;
import com.ja.sdk.core.json.JsonAdapter;
import com.ja.sdk.core.json.JsonField;

public class PayCenterCommonResp<T> {
    /**
     * Starts at 1, so isSuccess stays false unless a code of 0 is set.
     */
    @JsonField("code")
    public int errno=1;
    /**
     * data stays as raw JSON text.
     */
    @JsonAdapter(RawStringJsonAdapter.class)
    @JsonField("data")
    public String data;
    @JsonField("msg")
    public String msg;

    public boolean isSuccess(){
        return errno==0;
    }
}
