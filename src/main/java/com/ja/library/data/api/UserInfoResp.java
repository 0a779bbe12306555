/*
 * Holds a user account reply plus two fields set in code, userType and wechatOpenId. setParam
 * fills in missing data after parsing, and userType then drives masking.
 */
package com.ja.library.data.api;

import android.text.TextUtils;

import com.ja.sdk.core.util.MaskUtil;
import com.google.gson.annotations.SerializedName;

public class UserInfoResp {
    @SerializedName("uid")
    public String uid;
    @SerializedName("username")
    public String account;
    @SerializedName("aes_key")
    public String aesKey;
    @SerializedName("token")
    public String token;
    @SerializedName("mobile")
    public String phone;
    @SerializedName("idcard_status")
    public int idCardStatus;
    @SerializedName("idcard_age")
    public int idCardAge;
    @SerializedName("is_reg")
    public int isReg;
    @SerializedName("over_time")
    public long overTime;
    public int userType = 0;
    public String wechatOpenId = "";

    /**
     * A non-empty account from the server is kept, while userType is always overwritten.
     */
    public void setParam(String account, int userType) {
        if (TextUtils.isEmpty(this.account)) {
            this.account = account;
        }
        this.userType = userType;
    }


    public boolean isMobileAccount(){
        return userType==1;
    }

    /**
     * For userType 1 the account goes through MaskUtil before display; a null or empty account
     * returns "".
     */
    public String getShowAccount(){
        if(TextUtils.isEmpty(account)){
            return "";
        }
        return userType==1? MaskUtil.mask(account):account;
    }
}
