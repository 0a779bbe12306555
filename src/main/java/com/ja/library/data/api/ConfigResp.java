/*
 * Holds the parsed configuration reply: id and name pairs for each ad channel, service and legal
 * page URLs, risk-control settings and a list of agreements. The isXxxChannel methods decide
 * channel membership only from which of these fields are non-empty, so several can be true at
 * once, or none. Fields that have initializers, such as gm_show_time and gm_show_url, keep those
 * values when their key is missing, because Gson builds the object through the default
 * constructor.
 */
package com.ja.library.data.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Each field maps to its JSON key through @SerializedName, so a Java field can be renamed freely
 * but the annotation string must match the server key.
 */
public class ConfigResp {


    @SerializedName("gdtappname")
    public String gdtappname;

    @SerializedName("gdtappid")
    public String gdtappid;


    @SerializedName("kappid")
    public String kappid;
    @SerializedName("kappname")
    public String kappname;


    @SerializedName("tappid")
    public String tappid;
    @SerializedName("tappname")
    public String tappname;

    @SerializedName("baiduappid")
    public String baiduappid;
    @SerializedName("baiduappname")
    public String baiduappname;

    @SerializedName("ucappid")
    public String ucappid;
    @SerializedName("ucappname")
    public String ucappname;

    @SerializedName("kf_url")
    public String serviceUrl;
    @SerializedName("privacy_url")
    public String privacyUrl;
    @SerializedName("yd_appid")
    public String ydAppId;

    /**
     * Kept as a plain int, so an absent fkStatus key reads as 0.
     */
    @SerializedName("fkStatus")
    public int fkStatus;

    @SerializedName("agreement_url")
    public String agreementUrl;
    @SerializedName("guide_url")
    public String guideUrl;

    @SerializedName("fcm_url")
    public String fcmUrl;
    @SerializedName("cancel_account_url")
    public String cancelAccountUrl;
    @SerializedName("pop_strategy")
    public int popStrategy;
    @SerializedName("xcell")
    public String xCell;
    @SerializedName("gm_show_time")
    public String gm_show_time = "0";
    @SerializedName("gm_show_url")
    public String gm_show_url = "";

    /**
     * Null when the key is absent, so callers must check before they iterate it.
     */
    @SerializedName("tt_adparams")
    public List<String> touTiaoAdParams;
    @SerializedName("yd_risk_init")
    public YdRiskBean yd_risk_init;

    @SerializedName("agreement_list")
    public List<Agreement> agreementList;


    /**
     * Risk-control settings read from the yd_risk_init object, with every value kept as a string,
     * including verify_type.
     */
    public class YdRiskBean implements Serializable {
        @SerializedName("union_businessid")
        public String union_businessid;
        @SerializedName("login_businessid")
        public String login_businessid;
        @SerializedName("gamekey")
        public String gamekey;
        @SerializedName("productid")
        public String productid;
        @SerializedName("register_businessid")
        public String register_businessid;
        @SerializedName("captch_businessid")
        public String captch_businessid;
        @SerializedName("report_businessid")
        public String report_businessid;
        @SerializedName("verify_type")
        public String verify_type;
    }

    /**
     * One named agreement page; the list in agreementList is used as the reply gives it.
     */
    public static class Agreement implements Serializable{
        @SerializedName("name")
        public String name;

        @SerializedName("url")
        public String url;

    }

    /**
     * Unlike the other checks, this one looks at the id alone: a reply with tappid set and
     * tappname empty still counts as TouTiao.
     */
    public boolean isTouTiaoChannel(){
        return !TextUtils.isEmpty(tappid);

    }

    /**
     * Both the id and the name must be non-empty, null or empty; for example, kappid "123" with
     * kappname missing returns false.
     */
    public boolean isKuaiShouChannel(){
        return !TextUtils.isEmpty(kappname)&&!TextUtils.isEmpty(kappid);

    }
    public boolean isGDTChannel(){
        return !TextUtils.isEmpty(gdtappname)&&!TextUtils.isEmpty(gdtappid);

    }
    public boolean isBaiDuChannel(){
        return !TextUtils.isEmpty(baiduappname)&&!TextUtils.isEmpty(baiduappid);

    }
    public boolean isUCChannel(){
        return !TextUtils.isEmpty(ucappname)&&!TextUtils.isEmpty(ucappid);

    }
}
