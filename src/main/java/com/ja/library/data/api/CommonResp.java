/*
 * A generic reply wrapper. result is typed per call, and isSuccess tests code alone, ignoring msg
 * and result.
 */
package com.ja.library.data.api;

/**
 * Backend reply envelope: {code, msg, result}; code 200 is success.
 */
public class CommonResp<T> {
    public int code;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return code == 200;
    }
}
