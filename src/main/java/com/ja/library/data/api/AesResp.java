/*
 * A plain holder whose two strings Gson fills from the encrypted reply.
 */
package com.ja.library.data.api;

/**
 * Encrypted reply payload: o is the AES text, t the timestamp it was encrypted with.
 */
public class AesResp {
    public String o;
    public String t;
}
