package com.ja.sdk.vdaoyb.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.LoginSendRuleResp;
import com.ja.library.data.api.PaySendRuleResp;
import com.ja.library.data.api.RegisterSendRuleResp;
import com.ja.sdk.core.callback.CheckOrderCallback;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.json.JSONObject;

/**
*说明:渠道上报转发
*/
public class ReportDispatcher {

    /**
     * Despite the name, this also starts UC and installs the GDT privacy controller on every call.
     * Kuaishou is set up only when a config exists and it flags a Kuaishou channel.
     * GdtReporter.setPrivacyController returns at once unless initGdt already succeeded, so
     * calling this before initAdChannels does nothing for GDT.
     */
    public static void initKuaiShou(Activity activity){
        if (GameSdk.getInstance().getConfig()!=null&&GameSdk.getInstance().getConfig().isKuaiShouChannel()){
            KuaiShouReporter.init(activity,
                    GameSdk.getInstance().getConfig().kappid,
                    GameSdk.getInstance().getConfig().kappname);
        }
        UcReporter.start();
        GdtReporter.setPrivacyController(activity);
    }

    /**
     * Each ad SDK starts only when a config exists and its own channel flag is set.
     * BaiduReporter.setPrivacyGranted is called regardless, but it returns early unless initBaidu
     * (run from resolveChannel) succeeded, so resolveChannel must run first for Baidu's privacy
     * switches to turn on.
     */
    public static void initAdChannels(Activity activity){
        if (GameSdk.getInstance().getConfig()!=null){
            if (GameSdk.getInstance().getConfig().isTouTiaoChannel()) {
                ExtraParams.init(activity, GameSdk.getInstance().getConfig().tappid);
                ExtraParams.start(activity);
            }
            if (GameSdk.getInstance().getConfig().isGDTChannel()) {
                GdtReporter.initGdt(activity, GameSdk.getInstance().getConfig().gdtappid,
                        GameSdk.getInstance().getConfig().gdtappname);
            }

            if (GameSdk.getInstance().getConfig().isUCChannel()) {
                UcReporter.init(activity, GameSdk.getInstance().getConfig().ucappid, GameSdk.getInstance().getConfig().ucappname);
            }
        }
        BaiduReporter.setPrivacyGranted();

        DouyinReporter.initDouyin(activity);
    }

    public static void initExtraChannel(Activity activity){
        KuaiShouReporter.onAppActive(activity);
    }

    public static void onActivityStart(Activity activity){
        KuaiShouReporter.onActivityStart(activity);
        GdtReporter.reportAppStart(activity);
    }

    public static void shutdownExtra(Context context){
        UcReporter.exit();
    }

    public static void reportTutorialFinish(){
        GdtReporter.reportTutorialFinish();
    }


    /**
     * The two channel readers run before the Baidu and Douyin setup, and each can only replace
     * channelId while it is still "0". The GDT reader is not part of this sequence.
     */
    public static void resolveChannel(Context context) {
        readHumeChannel(context);
        resolveTurboChannel(context);
        if (GameSdk.getInstance().getConfig()!=null&&GameSdk.getInstance().getConfig().isBaiDuChannel()){
            BaiduReporter.initBaidu(context,
                    GameSdk.getInstance().getConfig().baiduappid,
                    GameSdk.getInstance().getConfig().baiduappname);
        }
        DouyinReporter.createDouyinSdk(context);
    }

    /**
     * Replaces channelId only while it is still "0" and channelType is "KS". An empty result or a
     * thrown exception leaves "0" in place.
     */
    public static void resolveTurboChannel(Context context){
        if (TextUtils.equals("0",AppConfig.channelId)&&TextUtils.equals("KS",AppConfig.channelType)){
            try {
                String channel = TurboHelper.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    AppConfig.channelId =channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as resolveTurboChannel, but for channelType "TT".
     */
    public static void readHumeChannel(Context context){
        if (TextUtils.equals("0",AppConfig.channelId)&&TextUtils.equals("TT",AppConfig.channelType)){
            try {
                String channel = HumeSDK.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    AppConfig.channelId =channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule as the other readers, but for channelType "GDT".
     */
    public static void resolveGdtChannel(Context context){
        if (TextUtils.equals("0",AppConfig.channelId)&&TextUtils.equals("GDT",AppConfig.channelType)){
            try {
                String channel= ChannelReaderUtil.getChannel(context);
                if (!TextUtils.isEmpty(channel)) {
                    AppConfig.channelId = channel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The server's login rule decides what gets reported. When isSend is 1, a full register is
     * reported to every channel. On any other answer, or a failed request, only login events go
     * out, and only to the TouTiao, Douyin and GDT reporters; Kuaishou, UC and Baidu get nothing.
     */
    public static void reportRegister(final Context context, final String account) {
        requestLoginSendRule(context, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ExtraParams.reportRegister(context,account);
                DouyinReporter.reportRegister(context, UserSession.getUid());
                KuaiShouReporter.reportRegister(context);
                GdtReporter.reportRegister(context,account);
                UcReporter.reportRegister(context,account);
                BaiduReporter.reportRegister(context);
            }

            @Override
            public void onFail(String code, String info) {
                ExtraParams.reportLogin(account);

                DouyinReporter.reportLogin(UserSession.getUid());

                GdtReporter.reportLogin(context, account);
            }
        });
    }

    /*用户注册上报*/
    public static void reportAccountRegister(final Context context, final String account){
        // requestRegisterSendRule only ever calls onSuccess. When the rule says no or the request
        // fails, nothing is reported.
        requestRegisterSendRule(context,new ResultCallback(){
            @Override
            public void onSuccess(Object data) {
                ExtraParams.reportRegister(context, account);
                DouyinReporter.reportRegister(context, UserSession.getUid());
                KuaiShouReporter.reportRegister(context);
                GdtReporter.reportRegister(context ,account);
                UcReporter.reportRegister(context,account);
                BaiduReporter.reportRegister(context);
            }

            @Override
            public void onFail(String code, String info) {
                DouyinReporter.reportLogin(UserSession.getUid());
            }
        });
    }

    /*登录上报*/
    public static void requestLoginSendRule(final Context context, final ResultCallback callback){
        // The login, register and pay rule requests all send the same uid, wx_openid and from
        // values. Pay adds money.
        StringBuilder params = new StringBuilder();
        params.append("&uid=").append(UserSession.getUid());
        params.append("&wx_openid=").append(UserSession.getWxOpenId());
        params.append("&from=").append(AppConfig.fromSource);

        HttpClient.request("https://sdk.channel-report.example/mediarule/login")
                .params(RequestUtils.buildSignedRequest(params))
                .execute(new DecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger.debugLog("info = "+info);
                        LoginSendRuleResp resp = new Gson().fromJson(info,LoginSendRuleResp.class);
                        // A null parse result or any isSend other than 1 counts as "do not send".
                        if (resp!=null&&1==resp.isSend){
                            if (callback!=null){
                                // Login and register pass null here. Only the pay rule hands the
                                // parsed response on.
                                callback.onSuccess(null);
                            }
                        }else {
                            if (callback!=null){
                                callback.onFail("-1","");
                            }
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String info) {
                        if (callback!=null){
                            callback.onFail(code,info);
                        }
                    }
                });
    }

    /*注册上报*/
    public static void requestRegisterSendRule(final Context context, final ResultCallback callback) {
        StringBuilder params = new StringBuilder();
        params.append("&uid=").append(UserSession.getUid());
        params.append("&wx_openid=").append(UserSession.getWxOpenId());
        params.append("&from=").append(AppConfig.fromSource);

        HttpClient.request("https://sdk.channel-report.example/mediarule/register")
                .params(RequestUtils.buildSignedRequest(params))
                .execute(new DecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger.debugLog("info = "+info);
                        RegisterSendRuleResp resp = new Gson().fromJson(info,RegisterSendRuleResp.class);
                        // There is no else branch: if isSend is not 1, the callback is never
                        // called.
                        if (resp!=null&&1==resp.isSend){
                            if (callback!=null){
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String info) {

                    }
                });
    }

    /**
     * money travels unchanged as an int. It uses the same unit that reportPayLog later divides by
     * 100.
     */
    public static void requestPaySendRule(final Context context, int money, final ResultCallback callback) {
        /*请求渠道上报回调地址*/
        StringBuilder params = new StringBuilder();
        params.append("&uid=").append(UserSession.getUid());
        params.append("&wx_openid=").append(UserSession.getWxOpenId());
        params.append("&from=").append(AppConfig.fromSource);
        params.append("&money=").append(money);
        HttpClient.request("https://sdk.channel-report.example/mediarule/pay")
                .params(RequestUtils.buildSignedRequest(params))
                .execute(new DecryptCallback(context) {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger.debugLog("info = "+info);
                        PaySendRuleResp resp = new Gson().fromJson(info,PaySendRuleResp.class);
                        if (resp!=null&&1==resp.isSend){
                            if (callback!=null){
                                // The response object is passed on so reportPayment can read
                                // sendMoney from it.
                                callback.onSuccess(resp);
                            }
                        }else {
                            if (callback!=null){
                                callback.onFail("-1","");
                            }
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String info) {

                    }
                });
    }

    /**
     * Nothing is reported unless the pay rule answers isSend 1. A refusal or failure leaves all
     * channels silent.
     */
    public static void reportPayment(final Context context, final int money, final String orderId,
                                     final String productName, final String productId, final String payType) {
        /*请求渠道上报回调地址*/
        requestPaySendRule(context, money, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The amount reported to channels starts as the actual money. It is replaced by
                // sendMoney when the server supplies a PaySendRuleResp.
                int modeMoney = money;
                try {
                    if (data instanceof PaySendRuleResp){
                        modeMoney = ((PaySendRuleResp) data).sendMoney;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Every reporter receives the reported amount first and the actual amount second.
                // The reporters name these parameters differently, so keep that argument order.
                ExtraParams.reportPurchase(context, orderId,modeMoney, money, productName, productId, payType);
                DouyinReporter.reportPayment(context, UserSession.getUid(), orderId,
                        productName,
                        productId,
                        modeMoney,
                        money);

                // Douyin, Baidu and GDT each call reportPayLog themselves when active, so one
                // payment can send several payLog requests.
                KuaiShouReporter.reportPurchase(context,orderId,modeMoney,money);
                UcReporter.reportPurchase(context,orderId,modeMoney,money);
                BaiduReporter.reportPurchase(context,orderId,modeMoney,money);
                GdtReporter.reportPurchase(context,orderId,modeMoney, money,productName,productId,payType);
                GdtReporter.reportCheckout(productName,productId);
            }

            @Override
            public void onFail(String code, String info) {

            }
        });
    }



    public static void reportCreateRole(String roleName){
        GdtReporter.reportCreateRole(roleName);
        KuaiShouReporter.reportCreateRole(roleName);
        UcReporter.reportCreateRole();
    }

    public static void reportLevelUp(int level){

        GdtReporter.reportLevelUp(level);
        KuaiShouReporter.reportLevelUp(level);
        UcReporter.reportLevelUp(level);
    }


    public static void reportCustomEvent(Context context, String roleId, String roleName, String serverId){
        RiskManager.getInstance().reportVerify(context, false, roleId, roleName, serverId);
    }


    public static void reportPayLog(final Context context,
                                    final String orderId,
                                    final int mineMoney,
                                    final int money,
                                    final String mediaMoney) {
        /*支付订单上报*/
        StringBuilder params = new StringBuilder();
        params.append("&uid=").append(UserSession.getUid());
        params.append("&wx_openid=").append(UserSession.getWxOpenId());
        params.append("&from=").append(AppConfig.fromSource);
        params.append("&oid=").append(orderId);
        // The amount is divided by 100, e.g. 648 becomes 6.48.
        params.append("&sham_money=").append(mineMoney==0?0:(double)mineMoney/100);
        params.append("&money=").append(money==0?0:(double)money/100);
        // Unlike sham_money, media_money is sent undivided, e.g. "648".
        params.append("&media_money=").append(mediaMoney);
        // isreal is 1 only when the reported and actual amounts are equal.
        params.append("&isreal=").append(mineMoney==money?1:0);
        HttpClient.request("https://sdk.channel-report.example/mediarule/payLog")
                .params(RequestUtils.buildSignedRequest(params))
                .execute(new CheckOrderCallback() {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger.debugLog("info = "+info);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String info) {

                    }
                });
    }

    /**
     * jsonObject must not be null. Only type "onViewContent" is forwarded (to GDT); any other type
     * is just logged.
     */
    public static void reportOtherEvent(Context context, JSONObject jsonObject){
        Logger.log("上报其他事件 = "+jsonObject.toString());
        String actionType = jsonObject.optString("type");
        if (TextUtils.equals("onViewContent",actionType)){
            /*浏览商城页面/浏览活动*/
            GdtReporter.reportViewContent(jsonObject.optString("taskType"),
                    jsonObject.optString("taskName"),
                    jsonObject.optString("taskId"));
        }
    }


    /**
     * The Douyin, GDT and Baidu reporters each call this when they record a register, so one
     * registration can send up to three regLog requests.
     */
    public static void reportRegistrationLog(Context context){
        StringBuilder params = new StringBuilder();
        params.append("&uid=").append(UserSession.getUid());
        params.append("&wx_openid=").append(UserSession.getWxOpenId());
        params.append("&username=").append(UserSession.getUsername());
        params.append("&from=").append(AppConfig.fromSource);
        HttpClient.request("https://sdk.channel-report.example/mediarule/regLog")
                .params(RequestUtils.buildSignedRequest(params))
                .execute(new CheckOrderCallback() {
                    @Override
                    public void onDecryptAesSuccess(String info) {
                        Logger.debugLog("info = "+info);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String info) {

                    }
                });
    }

    /**
     * Only the Baidu reporter receives permission results.
     */
    public static void forwardPermissionResult(int requestCode, String[] permissions, int[] grantResults){
        BaiduReporter.forwardPermissionResult(requestCode,permissions,grantResults);
    }

}
