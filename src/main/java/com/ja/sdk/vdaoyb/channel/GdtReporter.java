package com.ja.sdk.vdaoyb.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.permission.PermissionRequester;
import com.ja.sdk.vdaoyb.util.Logger;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;

/**
*说明:广点通上传
*/
public class GdtReporter {

    /**
     * Set only after both init and start succeed, and never reset. Every GDT report does nothing
     * until then.
     */
    public static boolean gdtInitialized;

    public static void initGdt(Context context, String appid, String key){
        try {
            GDTAction.init(context, appid, key);
            GDTAction.start();
            gdtInitialized = true;
            Logger.log("广点通 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login report sits outside the try, so a failed register still reports a login.
     */
    public static void reportRegister(Context context, String accountId){
        if (!gdtInitialized){
            return;
        }
        try {
            /*注册*/
            ActionUtils.onRegister(accountId,true);
            ReportDispatcher.reportRegistrationLog(context);
            Logger.log("广点通 注册");
        }catch (Exception e){
            e.printStackTrace();
        }
        reportLogin(context,accountId);
    }

    /**
     * money is the reported amount and mineMoney the actual one. An empty payType or "zhifubao" is
     * labelled 支付宝; any other value is labelled 微信.
     */
    public static void reportPurchase(Context context, String orderId, int money,int mineMoney, String productName,
                                       String productId, String payMethod){
        if (!gdtInitialized){
            return;
        }
        try {
            /*广点通上报*/
            ActionUtils.onPurchase(productId,productId,productName,1,
                   !TextUtils.isEmpty(payMethod)&&!TextUtils.equals("zhifubao",payMethod)?"微信":"支付宝",
                   "CNY",money,true);
            ReportDispatcher.reportPayLog(context,orderId,money, mineMoney,""+money);
            Logger.log("广点通 付费"+money+"分");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportAppStart(Activity activity){
        if (!gdtInitialized){
            return;
        }
        try {
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the product name and id. The id fills the content id, content type and a further
     * id field.
     */
    public static void reportCheckout(String productName,String productId){
        if (!gdtInitialized){
            return;
        }
        try {
            ActionUtils.onCheckout(productId,productId,productName,1,false,
                    productId,
                    "CNY",
                    true);
            Logger.log("广点通 下单量");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportLogin(Context context,String accountId){
        if (!gdtInitialized){
            return;
        }
        try {
            ActionUtils.onLogin(accountId,true);
            Logger.log("广点通 登录");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportCreateRole(String roleName){
        if (!gdtInitialized){
            return;
        }
        /*创角上报*/
        try {
            ActionUtils.onCreateRole(roleName);
            Logger.log("广点通 创角");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportTutorialFinish(){
        if (!gdtInitialized){
            return;
        }
        /*新手引导上报*/
        try {
            GDTAction.logAction("TUTORIAL_FINISH");
            Logger.log("广点通 新手指引");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void reportLevelUp(int level){
        if (!gdtInitialized){
            return;
        }
        try {
            /*上报升级事件*/
            ActionUtils.onUpdateLevel(level);
            Logger.log("广点通 升级 = "+level);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void reportViewContent(String taskType, String taskName,String taskId) {
        if (!gdtInitialized){
            return;
        }
        try {
            ActionUtils.onViewContent(taskType, taskName, taskId);
            Logger.log("广点通 浏览商城页面/浏览活动");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Called from initKuaiShou, so it has effect only if initGdt already ran. The permission is
     * checked once, here, and the controller keeps that result for later calls.
     */
    public static void setPrivacyController(Activity activity){
        if (!gdtInitialized){
            return;
        }
        try {
            boolean hasPhonePermission = PermissionRequester.getInstance().hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
            GDTAction.setPrivateController(new PrivateController() {
                @Override public String getDevImei() {
                    return hasPhonePermission?null:AppConfig.deviceImei;
                }

                @Override public boolean isCanUsePhoneState() {
                    return hasPhonePermission;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
