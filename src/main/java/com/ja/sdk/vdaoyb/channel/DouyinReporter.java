package com.ja.sdk.vdaoyb.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.core.util.PrefsUtils;

/**
*说明: 抖音上报
*/
public class DouyinReporter {

    /**
     * All Douyin calls do nothing unless channelType is "DY".
     */
    public static boolean isDouyinChannel(){
        return TextUtils.equals("DY",AppConfig.channelType);
    }

    /**
     * onCreate runs from resolveChannel with a Context. init runs later, from initAdChannels, with
     * the Activity.
     */
    public static void createDouyinSdk(Context context){
        /*初始化抖音*/
        try {
            /*抖音双通 获取配置参数*/
            if (isDouyinChannel()){
                GBCommonSDK.onCreate(context);
                Logger.log("抖音双通 获取配置参数");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public static void initDouyin(Activity activity){
        try {
        /*抖音双通上报*/
            if (isDouyinChannel()) {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int errorCode, String message) {

                    }
                });
                GBCommonSDK.setGameActivity(activity);


                // Activation is sent once per stored flag. The flag is saved only when
                // onGameActive returns true, so a false result is retried on the next init.
                if (PrefsUtils.isGameActivated(activity)) {
                    Logger.log("抖音双通 初始化 抖音已激活过");
                } else {

                    boolean activate = GBCommonSDK.getService(IDataLinkService.class).onGameActive();
                    if (activate) {
                        Logger.log("抖音双通 初始化 抖音激活 = " + activate);
                        PrefsUtils.setGameActivated(activity, true);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always finishes with a login report, even outside the Douyin channel; reportLogin does its
     * own channel check.
     */
    public static void reportRegister(Context context, String accountId){
        try {
            /*注册*/
            if (isDouyinChannel()) {
                boolean register = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(accountId);
                ReportDispatcher.reportRegistrationLog(context);
                Logger.log("抖音双通 注册 = " + register);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        reportLogin(accountId);
    }

    public static void reportLogin(String accountid){
        try {
            if (isDouyinChannel()) {
                boolean login = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(accountid, 0);
                Logger.log("抖音双通 登录 = " + login);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportPayment(Context context, String accountId, String orderId, String transactionId,
                                     String productName, int money,int realMoney){
        try {
        /*充值上报*/
            if (isDouyinChannel()) {
                // onPay receives the reported amount. reportPayLog gets both the reported and the
                // actual amounts.
                boolean pay = GBCommonSDK.getService(IDataLinkService.class).onPay(accountId, "",
                        orderId, money, transactionId, productName, productName);
                ReportDispatcher.reportPayLog(context,orderId,money,realMoney,""+money);
                Logger.log("抖音双通 支付 = " + pay + "   金额 = " + money + "分");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
