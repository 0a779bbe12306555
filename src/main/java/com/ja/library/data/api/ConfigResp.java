package com.ja.library.data.api;

import android.text.TextUtils;

import com.ja.sdk.core.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * Each field maps to its JSON key through JsonField, so a Java field can be renamed freely but the
 * annotation string must match the server key.
 */
public class ConfigResp {


    @JsonField("gdtappname")
    public String gdtappname;

    @JsonField("gdtappid")
    public String gdtappid;


    @JsonField("kappid")
    public String kappid;
    @JsonField("kappname")
    public String kappname;


    @JsonField("tappid")
    public String tappid;
    @JsonField("tappname")
    public String tappname;

    @JsonField("baiduappid")
    public String baiduappid;
    @JsonField("baiduappname")
    public String baiduappname;

    @JsonField("ucappid")
    public String ucappid;
    @JsonField("ucappname")
    public String ucappname;

    @JsonField("kf_url")
    public String serviceUrl;
    @JsonField("privacy_url")
    public String privacyUrl;
    @JsonField("yd_appid")
    public String ydAppId;

    @JsonField("fkStatus")
    public int fkStatus;

    @JsonField("agreement_url")
    public String agreementUrl;
    @JsonField("guide_url")
    public String guideUrl;

    @JsonField("fcm_url")
    public String fcmUrl;
    @JsonField("cancel_account_url")
    public String cancelAccountUrl;
    @JsonField("pop_strategy")
    public int popStrategy;
    @JsonField("xcell")
    public String xCell;
    /**
     * Starts as "0" and an empty string rather than null.
     */
    @JsonField("gm_show_time")
    public String gm_show_time = "0";
    @JsonField("gm_show_url")
    public String gm_show_url = "";

    @JsonField("tt_adparams")
    public List<String> touTiaoAdParams;
    @JsonField("yd_risk_init")
    public YdRiskBean yd_risk_init;

    @JsonField("agreement_list")
    public List<Agreement> agreementList;


    /**
     * Non-static, unlike Agreement, so every instance is bound to an enclosing ConfigResp.
     */
    public class YdRiskBean implements Serializable {
        @JsonField("union_businessid")
        public String union_businessid;
        @JsonField("login_businessid")
        public String login_businessid;
        @JsonField("gamekey")
        public String gamekey;
        @JsonField("productid")
        public String productid;
        @JsonField("register_businessid")
        public String register_businessid;
        @JsonField("captch_businessid")
        public String captch_businessid;
        @JsonField("report_businessid")
        public String report_businessid;
        @JsonField("verify_type")
        public String verify_type;
    }

    public static class Agreement implements Serializable{
        @JsonField("name")
        public String name;

        @JsonField("url")
        public String url;

    }

    /**
     * Only tappid is checked, while the other channel checks also need the app name.
     */
    public boolean isTouTiaoChannel(){
        return !TextUtils.isEmpty(tappid);

    }

    /**
     * Both name and id must be non-null and non-empty; if either is missing the result is false.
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
