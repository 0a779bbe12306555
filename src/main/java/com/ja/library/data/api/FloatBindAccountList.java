/*
 * Reuses PhoneBindAccountList.Account for its entries. The list is read from the JSON key list,
 * and mobile is read as is.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The accounts bound to the logged-in user's phone.
 */
public class FloatBindAccountList {
    public String mobile;
    @SerializedName("list")
    public List<PhoneBindAccountList.Account> accountList;
}
