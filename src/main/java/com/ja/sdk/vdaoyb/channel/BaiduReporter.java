package com.ja.sdk.vdaoyb.channel;

import android.Manifest;
import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.ja.sdk.vdaoyb.util.Logger;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Every reporting method does nothing until initBaidu succeeds. baiduInitialized is never reset.
 */
public class BaiduReporter {

    public static boolean baiduInitialized;

    /**
     * The OAID classes and the native library are probed first, and their absence is ignored. If
     * the Baidu SDK class is missing, the method returns before init and the flag stays false.
     */
    public static void initBaidu(Context context,String appid,String appname){
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class.forName("com.bun.miitmdid.pojo.IdSupplierImpl");
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {

        }
        try {
            Class.forName("com.baidu.mobads.action.BaiduAction");
        } catch (ClassNotFoundException e) {
            Logger.log("未依赖百度sdk");
            return;
        }
        /*初始化百度sdk*/
        try {
            // Long.parseLong throws for a null or non-numeric appid. The exception is caught
            // below, leaving Baidu uninitialized.
            BaiduAction.init(context,Long.parseLong(appid),appname);
            BaiduAction.setPrintLog(Logger.debugEnabled);
            BaiduAction.setActivateInterval(context,1);
            BaiduAction.enableClip(false);
            BaiduAction.enableMarketReferrer(false);
            // Starts with privacy status 0 and clip and market referrer turned off.
            // setPrivacyGranted turns all three on.
            BaiduAction.setPrivacyStatus(0);
            baiduInitialized = true;
            Logger.log("百度 初始化");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and mineMoney the actual one. They go to reportPayLog in that
     * order.
     */
    public static void reportPurchase(Context context,String orderId,int money,int mineMoney){
        if (!baiduInitialized){
            return;
        }
        try {
            JSONObject secondary_params = new JSONObject();
            secondary_params.put("purchase_money",money);
            BaiduAction.logAction("PURCHASE",secondary_params);
            ReportDispatcher.reportPayLog(context, orderId,money, mineMoney,""+money);
            Logger.log("百度 付费"+money+"分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context){
        if (!baiduInitialized){
            return;
        }
        try {
            /*上报注册*/
            BaiduAction.logAction("REGISTER");
            ReportDispatcher.reportRegistrationLog(context);
            Logger.log("百度 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPrivacyGranted(){
        if (!baiduInitialized){
            return;
        }
        try {
            BaiduAction.enableClip(true);
            BaiduAction.enableMarketReferrer(true);
            BaiduAction.setPrivacyStatus(1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void forwardPermissionResult(int requestCode, String[] permissions, int[] grantResults){
        if (!baiduInitialized){
            return;
        }
        try {
            // Forwards only when READ_PHONE_STATE is among the requested permissions, and stops
            // after the first match. A null array throws, and the outer catch handles it.
            for (String permission : permissions) {
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        Logger.debugLog("baidu onRequestPermissionsResult1");
                        Class baiduAction = Class.forName("com.baidu.mobads.action.BaiduAction");
                        Method onRequestMethod = baiduAction.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                        onRequestMethod.invoke(baiduAction, requestCode, permissions, grantResults);
                        Logger.debugLog("baidu onRequestPermissionsResult");
                    } catch (Throwable e) {
                        try {
                            Logger.log("百度imei 失败");
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
