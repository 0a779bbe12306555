package com.ja.library.data.api;

import java.util.List;

/**
 * The accounts bound to the logged-in user's phone.
 */
public class FloatBindAccountList {
    public String mobile;
    @com.google.gson.annotations.SerializedName("list")
    public List<PhoneBindAccountList.Account> accountList;
}
