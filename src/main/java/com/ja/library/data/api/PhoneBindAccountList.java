/*
 * Serializable, including the nested Account, so the whole list can be put into a Bundle;
 * BindAccountLoginActivity reads it back with getSerializable. The JSON key mobile is mapped onto
 * the field phone, and list onto accountList.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts bound to one phone number, as the backend returns them after a one-key or SMS login.
 */
public class PhoneBindAccountList implements Serializable {
    @SerializedName("mobile")
    public String phone;
    @SerializedName("list")
    public List<Account> accountList;

    public static class Account implements Serializable {
        @SerializedName("account")
        public String account;
        /** 1 = phone account, 2 = password account. */
        @SerializedName("type")
        public int type;
    }
}
