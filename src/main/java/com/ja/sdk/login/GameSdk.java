/*
 * Exposes the SDK to the game as a lazily created singleton whose methods the host calls from its
 * application and activity lifecycle. init takes the Application and loads stored device ids, sets
 * up the HTTP client and ads, and requests server config. onCreate takes the main activity and
 * hands off to NetworkCheckCallback once the network is up. Shared state is the last activity, the
 * loaded ConfigResp and the one-shot activation flag, and init and initSdkServices each count down
 * LoginManager.initLatch. Role, login, pay, update and exit calls mostly log and forward to the
 * managers and reporting channels.
 */
package com.ja.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobads.action.BaiduAction;
import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.H5Callback;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.data.api.ConfigResp;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;
import com.ja.library.ui.PersonalGuidanceActivity;
import com.ja.library.utils.oaid.OaidListener;
import com.ja.library.utils.oaid.OaidManager;
import com.ja.sdk.risk.RiskManager;
import com.ja.sdk.vdaoyb.api.ConfigLoader;
import com.ja.sdk.core.callback.PermissionCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.channel.ReportDispatcher;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.httpcallback.HttpCallback;
import com.ja.sdk.core.lifecycle.ActivityLauncher;
import com.ja.sdk.core.lifecycle.ActivityTracker;

import com.ja.sdk.core.interceptor.HttpLoggingInterceptor;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.core.model.HttpHeaders;
import com.ja.sdk.vdaoyb.onekeylogin.YiDunLogin;
import com.ja.sdk.core.ad.AdManager;
import com.ja.sdk.vdaoyb.permission.PermissionRequester;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.vdaoyb.util.AppManager;
import com.ja.sdk.vdaoyb.util.AssetUtils;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DeviceIdStore;
import com.ja.sdk.vdaoyb.util.DeviceUtils;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.core.util.NetworkUtils;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.ja.sdk.vdaoyb.util.ToastUtils;
import com.ja.sdk.vdaoyb.util.WebViewUtils;

import org.json.JSONObject;

import okhttp3.OkHttpClient;

/**
 * SDK 对外入口（单例）。
 */
public class GameSdk {

    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed object once
     * another thread has published it.
     */
    public static volatile GameSdk instance;

    /**
     * Activity last passed to onCreate; it is overwritten on each call and onDestroy does not
     * clear it.
     */
    public Activity activity;
    /** 退出确认弹窗。 */
    public ConfirmDialog exitDialog;

    /**
     * Starts true and is replaced in onCreate by the theme's windowFullscreen attribute; if
     * reading that throws, the default stays.
     */
    public boolean fullScreen = true;

    /**
     * Set by the first sendActive call and never reset in this class, so the activation post goes
     * out at most once per instance.
     */
    public boolean activeSent = false;

    /**
     * Null until setConfig runs; onResume refetches while it is null and the URL getters fall back
     * to an empty string.
     */
    public ConfigResp config;

    /**
     * Wrapper built around the game's callback by onSplashCreate and replaced on every call to it.
     */
    public PersonalGuidanceCallback personalGuidanceCallback;

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists, and
     * the second check stops two racing threads from both constructing one.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new GameSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for the main activity. It sets the shared User-Agent header and the android id,
     * keeps the screen on and reads full-screen mode. It then continues in NetworkCheckCallback once
     * the network is up.
     */
    public void onCreate(Activity activity) {
        Logger.log("JASDK onCreate");
        HttpHeaders userAgent = new HttpHeaders();
        userAgent.add("User-Agent",WebViewUtils.getUserAgent(activity.getApplication()));
        Logger.debugLog("ua = "+WebViewUtils.getUserAgent(activity.getApplication()));
        HttpClient.getInstance().addCommonHeaders(userAgent);
        // The android id is read from the device only when none was loaded from DeviceIdStore
        // during init, and is then saved back to that store for later launches.
        if (TextUtils.isEmpty(AppConfig.androidId)){
            PreferenceUtil.setAndroidId(DeviceUtils.getAndroidId(activity));
            Logger.debugLog("GameInfo.ANDROID_ID = "+AppConfig.androidId);
            DeviceIdStore.saveAndroidId(activity,AppConfig.androidId);
        }
        this.activity = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            TypedValue typedValue = new TypedValue();
            // coerceToString gives the attribute as text, and Boolean.parseBoolean yields true
            // only for the text "true" (ignoring case), false for anything else.
            this.activity.getTheme().resolveAttribute(android.R.attr.windowFullscreen, typedValue,true);
            fullScreen = Boolean.parseBoolean(typedValue.coerceToString().toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        AppManager.getInstance().addActivity(activity);
        // Nothing after this runs until the network is available; choosing exit in the dialog ends
        // the process through NetworkCheckCallback.onFail.
        checkNetwork(activity, new NetworkCheckCallback(this,activity));
    }

    /**
     * Passes the OAID to BaiduAction only when config is loaded, names a Baidu channel and an OAID
     * is known; with a loaded non-Baidu config nothing happens, and otherwise the state is only
     * logged.
     */
    public final void updateBaiduOaid(){
        if (config != null && !TextUtils.isEmpty(AppConfig.oaid)){
            if ( config.isBaiDuChannel()){
                BaiduAction.setOaid(AppConfig.oaid);
                Logger.log("===BaiduAction.setOaid===oaid是否有效:" + (!TextUtils.isEmpty(AppConfig.oaid)));
            }
        }else {
            Logger.log("===setOaid===oaid是否有效:" + (!TextUtils.isEmpty(AppConfig.oaid)));
        }
    }

    public void onResume(Activity activity) {
        Logger.log("JASDK onResume");
        // The fetch started in init may have produced nothing; every resume starts another fetch
        // while config is still null.
        if (this.config == null){
            ConfigLoader.fetchConfigAsync();
        }
        ReportDispatcher.onActivityStart(activity);
        ActivityTracker.onResume(activity);
    }

    public void onStart(Activity activity) {
        Logger.log("JASDK onStart");
        ActivityLauncher.getInstance().onStart(activity);
    }

    public void onLogout(Activity activity) {
        Logger.log("JASDK logout");
        LoginManager.logout(activity);
    }

    public void setConfig(ConfigResp config) {
        // Listeners receive both the previous and the new config under the key ja_pn_config; the
        // listener registered in init logs fields of the new one.
        ConfigResp oldData = this.config;
        this.config = config;
        WeakListenerRegistry.getInstance().notifyListeners("ja_pn_config",oldData,config);
    }

    public ConfigResp getConfig() {
        return config;
    }

    public final void checkNetwork(Activity activity, ResultCallback callback){
        // With the network up, the callback runs at once on the calling thread and no dialog is
        // built.
        if (NetworkUtils.isNetworkAvailable(activity)){
            callback.onResult(null);
        } else {
            ConfirmDialog dialog = new ConfirmDialog.Builder(activity, "网络断开，请打开网络","重连","退出")
                    .setStyle(ConfirmDialog.STYLE_MODAL).build();
            // Reconnect re-checks the network: the dialog stays open with a toast until it is
            // available, then dismisses and reports success.
            dialog.setPositiveListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (NetworkUtils.isNetworkAvailable(activity)){
                        dialog.dismiss();
                        callback.onResult(null);
                    } else {
                        ToastUtils.showToast(activity,"网络断开，请打开网络");
                    }
                }
            });
            // Exit dismisses the dialog and reports failure with code -1, leaving what happens
            // next to the callback.
            dialog.setNegativeListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    dialog.dismiss();
                    callback.onFail("-1","退出游戏");
                }
            });
            dialog.show();
        }
    }

    public void loadGame(Context context, RoleInfo roleInfo) {
        // A null role is logged and ignored, so neither the channel report nor the stored role
        // changes; gameTutorial, upgradeLevel and createRole follow the same rule.
        if (roleInfo == null) {
            Logger.log("JASDK loadGame 角色参数为空，请检查参数");
            return;
        }
        Logger.log("JASDK loadGame");
        ReportDispatcher.reportCustomEvent(context, roleInfo.roleId, roleInfo.roleName,
                roleInfo.serverId);
        // Each role event stores the role under its own tag: play_log here, game_tutorial,
        // update_level and create_role in the sibling methods.
        RoleManager.setRoleInfo(context,roleInfo,"play_log");
    }

    public void init(Application application, String gameId, String gameKey) {
        Logger.debugEnabled = false;
        Logger.log("JASDK init");
        PreferenceUtil.initKeys("ja_share_date","jachannel","JA_APPID","JA_AID","JA_LOCK");
        PreferenceUtil.init(application);
        PreferenceUtil.setAppId(gameId);
        PreferenceUtil.setAppKey(gameKey);
        AppConfig.appKey = AppConfig.appId;
        try {
            // Only the wechatMiniGame flag of the jaconfig.json asset is used, turning on
            // phone-only login; a missing file or invalid JSON is caught and leaves phoneLoginOnly
            // as it was.
            String json = AssetUtils.readAssetAsString(application,"jaconfig.json");
            Logger.debugLog("json = "+json);
            JSONObject jsonObject = new JSONObject(json);
            LoginManager.phoneLoginOnly = jsonObject.optBoolean("wechatMiniGame");
            Logger.debugLog("LoginManager.isMiniGame = "+ LoginManager.phoneLoginOnly);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Ids saved on earlier launches are copied into preferences; an empty imei here later
        // makes initSdkServices ask for the phone-state permission.
        String imei = DeviceIdStore.getImei(application);
        String oaid = DeviceIdStore.getOaid(application);
        String androidId = DeviceIdStore.getAndroidId(application);
        PreferenceUtil.setImei(imei);
        PreferenceUtil.setOaid(oaid);
        PreferenceUtil.setAndroidId(androidId);
        Logger.debugLog("PreferenceUtil imei = "+AppConfig.imei);
        Logger.debugLog("PreferenceUtil oaid = "+AppConfig.oaid);
        Logger.debugLog("PreferenceUtil androidId = "+AppConfig.androidId);

        // When debug logging is off, the shared client is given an OkHttp client whose logging
        // interceptor is set to NONE, so no request logs are written.
        if (Logger.debugEnabled) {
            HttpClient.getInstance().init(application);
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            //log打印级别，决定了log显示的详细程度
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(loggingInterceptor);

            OkHttpClient client = builder.build();
            HttpClient.getInstance().init(application).setClient(client);
        }

        AdManager.getInstance().init(application);
        AdManager.getInstance().setChannel("default");

        // Logs display time and URL of the new config whenever setConfig announces ja_pn_config;
        // other keys are ignored.
        WeakListenerRegistry.getInstance().addListener((key,oldData,newData) ->{
            if (TextUtils.equals("ja_pn_config",key)){
                Logger.debugLog("config:gm_show_time="+GameSdk.getInstance().getConfig().gm_show_time+" 秒");
                Logger.debugLog("config:gm_show_url="+GameSdk.getInstance().getConfig().gm_show_url);
            }
        });
        // Config is requested here, before any activity exists; onResume and NetworkCheckCallback
        // request it again if it is still null.
        ConfigLoader.fetchConfigAndWait();
        ReportDispatcher.resolveChannel(application);
        // First of the two count-downs of LoginManager.initLatch; initSdkServices performs the
        // other.
        LoginManager.initLatch.countDown();
    }

    public void onPause(Activity activity) {
        Logger.log("JASDK onPause");
        ReportDispatcher.initExtraChannel(activity);
        ActivityTracker.onPause(activity);
    }

    public String getPrivacyUrl() {
        Logger.log("JASDK getPrivacyUrl");
        // Returns an empty string, never null, when no config is loaded or it has no privacy URL;
        // getAgreementUrl follows the same rule.
        return config != null && !TextUtils.isEmpty(config.privacyUrl) ? config.privacyUrl : "";
    }

    public void onDestroy(Activity activity) {
        Logger.log("JASDK onDestroy");
        AppManager.getInstance().removeActivity(activity);
    }

    /**
     * Can be reached more than once through initSdkServices and checkPhoneState; the activeSent
     * flag keeps the activation to a single post.
     */
    public final void initIdentifiers(Activity context) {
        Logger.debugLog("imei = " + AppConfig.imei);
        PreferenceUtil.init(context);
        sendActive(context);
        ReportDispatcher.initKuaiShou(context);
    }

    public void gameTutorial(Context context, RoleInfo roleInfo) {
        if (roleInfo == null) {
            Logger.log("JASDK gameTutorial 角色参数为空，请检查参数");
            return;
        }
        Logger.log("JASDK gameTutorial");
        ReportDispatcher.reportTutorialFinish();
        RoleManager.setRoleInfo(context,roleInfo,"game_tutorial");
    }

    public JaUser getUserInfo() {
        Logger.log("JASDK getUserInfo");
        return UserSession.getCurrentUser();
    }

    public void upgradeLevel(Context context, RoleInfo roleInfo) {
        if (roleInfo == null) {
            Logger.log("JASDK upgradeLevel 角色参数为空，请检查参数");
            return;
        }
        Logger.log("JASDK upgradeLevel");
        ReportDispatcher.reportLevelUp(roleInfo.level);
        RoleManager.setRoleInfo(context,roleInfo,"update_level");
    }

    public final void initSdkServices(Activity activity) {
        ReportDispatcher.initAdChannels(activity);
        // With an imei already stored, identifiers start straight away; otherwise checkPhoneState
        // asks for READ_PHONE_STATE with no callback and starts them once the request is answered.
        if (!TextUtils.isEmpty(AppConfig.imei)){
            initIdentifiers(activity);
        } else {
            checkPhoneState(activity, null);
        }
        YiDunLogin.initAndPrefetch(activity);
        RiskManager.getInstance().onCreate(activity);
        // Second count-down of LoginManager.initLatch, after the one in init.
        LoginManager.initLatch.countDown();
    }

    public void checkPhoneState(Activity activity, ResultCallback callback){
        Logger.debugLog("imei = "+AppConfig.imei);
        Logger.debugLog("oaid = "+AppConfig.oaid);
        // A known imei skips the prompt and only signals the callback; initIdentifiers is not
        // called on this path.
        if (!TextUtils.isEmpty(AppConfig.imei)){
            if (callback != null) {
                callback.onResult(null);
            }
        }else if (TextUtils.isEmpty(AppConfig.imei)) {
            // Granted or denied, the device id is read, identifiers are started and the callback
            // fires, so callers continue either way.
            PermissionRequester.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                @Override
                public void onSuccess() {
                    PreferenceUtil.setImei(DeviceUtils.getDeviceId(activity));
                    initIdentifiers(activity);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onDenied() {
                    PreferenceUtil.setImei(DeviceUtils.getDeviceId(activity));
                    initIdentifiers(activity);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        } else {
            initIdentifiers(activity);
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    public final void sendActive(Context context) {
        // The flag is set before the post goes out and the response is ignored, so a failed
        // request is not repeated.
        if (activeSent) {
            return;
        }
        activeSent = true;
        Logger.debugLog("sendActive 发送激活");
        HttpClient.post("https://sdk.gamesdk.example/init/active").params(RequestUtils.buildSignedRequest())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpError<String> body) {}
                });
    }

    public void login(Activity activity,LoginCallback callback) {
        Logger.log("JASDK login");
        LoginManager.loginAfterInit(activity,callback);
    }

    public void pay(Activity activity, PayInfo payInfo,PayCallback callback) {
        Logger.log("JASDK pay");
        PayManager.startPay(activity,payInfo,callback);
    }

    public void onSplashCreate(Activity activity, PersonalGuidanceCallback callback) {
        Logger.log("JASDK onSplashCreate");
        // The wrapper, not the game's callback, is kept in personalGuidanceCallback; it adds the
        // OAID lookup before handing over to the game.
        this.personalGuidanceCallback = new PersonalGuidanceCallback() {
            @Override
            public void onSplashEnd() {
                // Without a stored OAID one is requested from OaidManager; the game's onSplashEnd
                // is called right after getOaid returns, whether or not onGetOaid has fired by
                // then.
                if (TextUtils.isEmpty(AppConfig.oaid)){
                    OaidManager.getOaid(activity, new OaidListener() {
                        @Override
                        public void onGetOaid(String id) {
                            if (!TextUtils.isEmpty(id)){
                                PreferenceUtil.setOaid(id);
                                DeviceIdStore.saveOaid(activity,id);
                                Logger.debugLog("onGetOaid = "+id);
                                Logger.debugLog("GameInfo.OAID = "+AppConfig.oaid);
                            }else {
                                Logger.debugLog("onSplashCreate 获取了oaid，但是没有值");
                            }
                            updateBaiduOaid();
                        }
                    });
                }else{
                    updateBaiduOaid();
                }
                if (callback != null){
                    callback.onSplashEnd();
                }
            }

            @Override
            public void onQuit() {
                // Quitting the guidance screen tells the game, then finishes the activity that
                // called onSplashCreate.
                if (callback != null){
                    callback.onQuit();
                }
                activity.finish();
            }
        };

        // If guidance was accepted before, onSplashEnd runs at once; otherwise
        // PersonalGuidanceActivity is started and the wrapper stays in the field.
        if (DeviceIdStore.isPersonalGuidanceAccepted(activity)){
            if (personalGuidanceCallback != null){
                personalGuidanceCallback.onSplashEnd();
            }
        }else {
            activity.startActivity(new Intent(activity, PersonalGuidanceActivity.class));
        }
    }

    public void checkUpdate(Activity activity, UpdateCallback callback) {
        // The callback is stored on ApkHolder before the check starts.
        ApkHolder.updateCallback = callback;
        ApkHolder.checkUpdate(activity,false);
    }

    public void setImeiEnable(boolean enable) {
        Logger.log("JASDK setImeiEnable = "+enable);
        PermissionRequester.getInstance().phoneStateEnabled = enable;
    }

    public void setHuaWeiAttach(String attach) {
        Logger.log("JASDK setHuaWeiAttach = "+attach);
        AppConfig.huaweiAttach = attach;
    }

    public void exitApp(Activity activity, ExitCallback callback) {
        Logger.log("JASDK exitApp");
        // While the exit dialog is showing, a second call does nothing; a dialog no longer showing
        // is dropped and a fresh one is built for this activity.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                return;
            }
            exitDialog.dismiss();
            exitDialog = null;
        }

        exitDialog = new ConfirmDialog.Builder(activity,"是否退出游戏？","确定","取消")
                .setStyle(ConfirmDialog.STYLE_MODAL).build();
        // Confirm asks AppManager to finish activities of this activity's class, shuts down extra
        // reporting and only then calls onSuccess.
        exitDialog.setPositiveListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                exitDialog.dismiss();
                AppManager.getInstance().finishActivity(activity.getClass());
                ReportDispatcher.shutdownExtra(activity);
                callback.onSuccess();
            }
        });
        exitDialog.setNegativeListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                exitDialog.dismiss();
                callback.onCancel();
            }
        });
        exitDialog.show();
    }

    public void createRole(Context context, RoleInfo roleInfo) {
        if (roleInfo == null) {
            Logger.log("JASDK createRole 角色参数为空，请检查参数");
            return;
        }
        Logger.log("JASDK createRole");
        ReportDispatcher.reportCreateRole(roleInfo.roleName);
        RoleManager.setRoleInfo(context,roleInfo,"create_role");
    }


    public void handleJsonEvent(Context context, JSONObject object) {
        ReportDispatcher.reportOtherEvent(context,object);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("JASDK onRequestPermissionsResult");
        // The host activity's permission result goes first to PermissionRequester, which took the
        // phone-state request from checkPhoneState, and then to the reporting channels.
        PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReportDispatcher.forwardPermissionResult(requestCode, permissions, grantResults);
    }

    public void getH5GameUrl(Context context,H5Callback h5Callback) {
        Logger.log("JASDK getH5GameUrl");
        ConfigLoader.requestH5GameUrl(context,h5Callback);
    }

    public String getAgreementUrl() {
        Logger.log("JASDK getAgreementUrl");
        return config != null && !TextUtils.isEmpty(config.agreementUrl) ? config.agreementUrl : "";
    }

}
