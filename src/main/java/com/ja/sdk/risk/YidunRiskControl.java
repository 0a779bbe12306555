/*
 * Runs the risk checks for register, login and union actions, and the role and logout reports, on
 * top of the protection module and the captcha library. checkCaptchaLevel is the entry point: it
 * loads configuration if needed, then, depending on the verify type, either passes at once, shows
 * a captcha, or requests a token for TokenCallback. initRisk and fetchRiskConfig set the shared
 * riskInited flag, which the other paths check before using the module. reportRole sets
 * roleReported and reportLogout clears it.
 */
package com.ja.sdk.risk;

import android.content.Context;
import android.text.TextUtils;

import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.api.ConfigLoader;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.AppUtil;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;

import org.json.JSONObject;

public class YidunRiskControl {

    /**
     * Set true on the success paths of initRisk and fetchRiskConfig; while it is false,
     * checkCaptchaLevel and reportRole run initRisk first and then call themselves again.
     */
    public static boolean riskInited;

    /**
     * True after reportRole has handed role data to the module; reportLogout calls
     * HTProtect.logOut only while this is set.
     */
    public static boolean roleReported;

    public static boolean setRiskInited(boolean init) {
        riskInited = init;
        return riskInited;
    }

    /**
     * The second stage of initialisation, reached when the module reports code 400. The module's
     * message is sent as sdkData, and configData from the decrypted reply is handed back to the
     * module. Only a module response whose s field is 0 marks initialisation done.
     */
    public static void fetchRiskConfig(final Context context, String sdkData, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&sdkData=").append(sdkData);
        builder.append("&plat=").append("yidun");
        HttpClient.request("https://sdk.riskvendor.example/sdkrisk/ydGetConf").body(RequestUtils.buildSignedRequest(builder))
                .execute(new AesCallback(context) {
                    @Override
                    public void onFail(String code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                    @Override
                    public void onDecryptAesSuccess(String aesdata) {
                        try {
                            JSONObject obj = new JSONObject(aesdata);
                            String configData = obj.optString("configData");
                            Logger.debugLog("configData = " + configData);
                            if (!TextUtils.isEmpty(configData)) {
                                // hand the server configuration to the protection module
                                String response = HTProtect.ioctl(16, configData);
                                Logger.debugLog("ret = " + response);

                                // optInt gives 0 when s is absent, which takes the success path; a
                                // response that is not JSON throws into the catch below and is
                                // reported as 1000002.
                                int code = new JSONObject(response).optInt("s");
                                Logger.debugLog("s = " + code);
                                if (code == 0) {
                                    setRiskInited(true);
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                    Logger.log("yidun risk init getConf code :" + code);
                                    return;
                                }
                            }
                            // No configuration data, or the module refused it.
                            if (callback != null) {
                                callback.onFail("1000002", "yidun risk init getConf fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("1000002", "yidun risk init getConf fail");
                            }
                        }
                    }

                    @Override
                    public void onError(HttpError<String> call) {
                        super.onError(call);
                        if (callback != null) {
                            callback.onFail("1000003", "网络异常，请检查网络连接");
                        }
                    }
                });
    }

    public static void destroyCaptcha() {
        Captcha.getInstance().destroy();
    }

    public static void requestRiskConfig(final Context context, String sdkData, ResultCallback callback) {
        fetchRiskConfig(context, sdkData, callback);
    }

    /**
     * Starts the protection module with the application context. Without configuration or
     * yd_risk_init, both the game key and the product id are empty strings. Any result code other
     * than 200, 400 or 199 calls nothing, so the callback gets no answer.
     */
    public static void initRisk(final Context context, final ResultCallback callback) {
        Logger.log("yidun risk init");
        Context applicationContext = context.getApplicationContext();
        HTProtectConfig config = new HTProtectConfig();
        config.setGameKey(GameSdk.getInstance().getConfig() != null && GameSdk.getInstance().getConfig().yd_risk_init != null ? GameSdk.getInstance().getConfig().yd_risk_init.gamekey : "");
        // The channel is the platform and sub channel joined by an underscore; for example A and
        // 01 give A_01.
        config.setChannel(AppConfig.platformChannel + "_" + AppConfig.subChannel);
        config.setExtraData("gameversion", "" + AppConfig.gameVersion);
        config.setExtraData("jagid", AppConfig.jagId);
        config.setExtraData("appname", AppUtil.getAppName(context));
        HTPCallback htpCallback = new HTPCallback() {
            @Override
            public void onReceive(int code, String msg) {
                Logger.log("yidun risk init code :" + code);
                // 200: ready, 400: configuration has to be fetched from the server, 199: bad parameters
                if (code == 200) {
                    setRiskInited(true);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else if (code == 400) {
                    requestRiskConfig(context, msg, callback);
                } else if (code == 199) {
                    if (callback != null) {
                        callback.onFail("" + code, msg);
                    }
                    Logger.log("yidun risk init 参数错误");
                }
            }
        };
        HTProtect.init(applicationContext, GameSdk.getInstance().getConfig() != null && GameSdk.getInstance().getConfig().yd_risk_init != null ? GameSdk.getInstance().getConfig().yd_risk_init.productid : "", htpCallback, config);
    }

    public static void changeCaptchaDialogLayout() {
        Captcha.getInstance().changeDialogLayout();
    }

    /**
     * Checks run in a fixed order: configuration loaded, then verify type, then module state. The
     * initRisk path calls this method again with the same arguments, so the decision is made
     * afresh after initialisation succeeds.
     */
    public static void checkCaptchaLevel(final Context context, final String account, final String password, final int userAction, final ResultCallback callback) {
        Logger.debugLog("yidun risk checkCaptchaLevel");
        // Configuration loading goes to RetryCallback, which carries the same account, password,
        // action and callback forward.
        if (GameSdk.getInstance().getConfig() == null) {
            ConfigLoader.requestConfigChecked(context, new RetryCallback(context, account, password, userAction, callback));
            return;
        }

        String verifyType = GameSdk.getInstance().getConfig().yd_risk_init == null ? "" : GameSdk.getInstance().getConfig().yd_risk_init.verify_type;
        // A verify_type of 0 succeeds at once; 2 shows a captcha with empty lastReq and verify
        // type; any other value, including the empty string when yd_risk_init is missing, goes
        // through the protection module.
        if (TextUtils.equals("0", verifyType)) {
            if (callback != null) {
                callback.onSuccess("风控通过");
                return;
            }
            return;
        } else if (TextUtils.equals("2", verifyType)) {
            initDialog(context, account, userAction, "", "", false, callback);
            return;
        } else if (!riskInited) {
            YidunRiskControl.initRisk(context, new ResultCallback() {
                @Override
                public void onSuccess(Object msg) {
                    YidunRiskControl.checkCaptchaLevel(context, account, password, userAction, callback);
                }

                @Override
                public void onFail(String code, String msg) {
                    // Every initialisation failure is reported as -10201, and the module's own
                    // code and message are dropped.
                    if (callback != null) {
                        callback.onFail("-10201", "安全模块暂未初始化，请重新再试");
                    }
                }
            });
            return;
        } else {
            TokenCallback tokenCallback = new TokenCallback(account, password, userAction, callback, context);
            RiskManager.getInstance().startCheck(account, userAction, callback);
            // The business id depends on the action; any action other than register, login or
            // union keeps the empty string.
            String businessId = "";
            if (userAction == RiskManager.ACTION_REGISTER) {
                businessId = GameSdk.getInstance().getConfig().yd_risk_init == null ? "" : GameSdk.getInstance().getConfig().yd_risk_init.register_businessid;
            } else if (userAction == RiskManager.ACTION_LOGIN) {
                businessId = GameSdk.getInstance().getConfig().yd_risk_init == null ? "" : GameSdk.getInstance().getConfig().yd_risk_init.login_businessid;
            } else if (userAction == RiskManager.ACTION_UNION) {
                businessId = GameSdk.getInstance().getConfig().yd_risk_init == null ? "" : GameSdk.getInstance().getConfig().yd_risk_init.union_businessid;
            }
            HTProtect.getTokenAsync(3000, businessId, tokenCallback);
            return;
        }
    }

    /**
     * Builds a captcha for the configured captcha business id that cannot be dismissed by an
     * outside tap, with a CaptchaCallback holding the arguments, and then shows it. getConfig() is
     * read without a null check, so configuration must already be loaded.
     */
    public static void initDialog(final Context context, final String account, final int userAction, final String lastReq, final String verifyType, final boolean needRiskVerify, final ResultCallback callback) {
        Logger.debugLog("yidun risk initDialog");
        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder().captchaId(GameSdk.getInstance().getConfig().yd_risk_init == null ? "" : GameSdk.getInstance().getConfig().yd_risk_init.captch_businessid).touchOutsideDisappear(false).listener(new CaptchaCallback(callback, account, userAction, lastReq, verifyType, needRiskVerify, context)).build(context);
        Captcha captcha = Captcha.getInstance();
        captcha.init(configuration);
        captcha.validate();
    }

    /**
     * roleReported is cleared before logOut runs, so a logOut that throws is not attempted again
     * on the next call.
     */
    public static void reportLogout() {
        if (!roleReported) {
            Logger.debugLog("易盾风控 没有上报过角色信息，无需上报logout");
            return;
        }
        roleReported = false;
        try {
            HTProtect.logOut();
            Logger.debugLog("易盾风控 logout上报");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like checkCaptchaLevel, waits for configuration and module initialisation and calls itself
     * again after each one. Failures in either step end silently, because both onFail handlers are
     * empty.
     */
    public static void reportRole(final Context context, final boolean useSimple, final String roleId, final String roleName, final String serverId) {
        Logger.debugLog("易盾风控角色上报");
        if (GameSdk.getInstance().getConfig() == null) {
            ConfigLoader.requestConfigChecked(context, new ResultCallback() {
                @Override
                public void onSuccess(Object msg) {
                    // The retry runs only if configuration is really present, which prevents an
                    // endless loop when the request succeeds but yields no configuration.
                    if (GameSdk.getInstance().getConfig() != null) {
                        YidunRiskControl.reportRole(context, useSimple, roleId, roleName, serverId);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                }
            });
        } else if (GameSdk.getInstance().getConfig().fkStatus == 1 && GameSdk.getInstance().getConfig().yd_risk_init != null && !TextUtils.equals("1", GameSdk.getInstance().getConfig().yd_risk_init.verify_type)) {
            // Reporting is off only when fkStatus is 1 and yd_risk_init exists with a verify type
            // other than 1; a missing yd_risk_init or any other fkStatus lets reporting go ahead.
            Logger.debugLog("易盾风控角色上报 关闭上报");
        } else if (!riskInited) {
            Logger.debugLog("易盾风控角色上报 风控未初始化");
            YidunRiskControl.initRisk(context, new ResultCallback() {
                @Override
                public void onSuccess(Object msg) {
                    YidunRiskControl.reportRole(context, useSimple, roleId, roleName, serverId);
                }

                @Override
                public void onFail(String code, String msg) {
                }
            });
        } else {
            Logger.debugLog("易盾风控角色上报 roleId = " + roleId);
            Logger.debugLog("易盾风控角色上报 roleName = " + roleName);
            Logger.debugLog("易盾风控角色上报 roleAccount = " + RiskManager.getInstance().yidunAccount);
            Logger.debugLog("易盾风控角色上报 sid = " + serverId);
            String businessId = "";
            // Set before setRoleInfo runs, so a later logout is reported even if the module
            // returned an error code here.
            roleReported = true;
            // The simple form sends the placeholder "unknow" for role id, name and account, a null
            // server id and -1 as the numeric server id.
            if (useSimple) {
                Logger.debugLog("易盾风控角色上报 code:" + HTProtect.setRoleInfo(GameSdk.getInstance().getConfig().yd_risk_init == null ? businessId : GameSdk.getInstance().getConfig().yd_risk_init.report_businessid, "unknow", "unknow", "unknow", null, -1, null));
                return;
            }
            JSONObject object_version = new JSONObject();
            try {
                object_version.put("GameVersion", AppConfig.gameVersion);
                object_version.put("AssetVersion", AppConfig.assetVersion);
                object_version.put("jagid", AppConfig.jagId);
                object_version.put("appname", AppUtil.getAppName(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debugLog("易盾风控角色上报 object_version = " + object_version.toString());
            // A serverId that is not numeric leaves sid at 0; for example "s12" gives 0 and "12"
            // gives 12, while the original string is still sent as well.
            int sid = 0;
            try {
                sid = Integer.parseInt(serverId);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The role name gets the jagId appended; for example role Hero with jagId 7 becomes
            // Hero-7.
            Logger.debugLog("易盾风控角色上报 code is:" + HTProtect.setRoleInfo(GameSdk.getInstance().getConfig().yd_risk_init == null ? businessId : GameSdk.getInstance().getConfig().yd_risk_init.report_businessid, roleId, roleName + "-" + AppConfig.jagId, RiskManager.getInstance().yidunAccount, serverId, sid, object_version.toString()));
        }
    }
}
