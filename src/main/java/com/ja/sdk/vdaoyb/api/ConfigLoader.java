/*
 * Loads the SDK configuration from the init/config endpoint and stores it in GameSdk, in one of
 * three ways: blocking on a raw response, on a background thread, or through DecryptCallback
 * requests that report to a callback. The blocking fetchConfig parses the envelope itself,
 * decrypts the result, stores the ConfigResp and then runs applyChannel to set AppConfig.channel.
 * The callback variants store the config but leave the channel alone. A shared static latch lets
 * fetchConfigAndWait block until a background fetchConfig ends, whether it succeeded or failed. A
 * separate request fetches the H5 game URL.
 */
package com.ja.sdk.vdaoyb.api;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.callback.api.H5Callback;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.ConfigResp;
import com.ja.library.data.api.H5GameUrlResp;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.channel.DouyinReporter;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.core.request.HttpRequest;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.ja.sdk.vdaoyb.util.ThreadUtil;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * 配置加载类
 * 负责加载和应用SDK配置
 */
public class ConfigLoader {

    /**
     * Shared by fetchConfigAndWait, which replaces it with a fresh one-count latch, and
     * fetchConfig, which counts down whatever latch is stored when its finally block runs. Until
     * fetchConfigAndWait is first called it is null, and fetchConfig then skips the countdown.
     */
    public static CountDownLatch configLatch;

    /**
     * 执行配置获取任务
     */
    public static void fetchConfigTask() {
        fetchConfig();
    }

    /**
     * 在后台线程中异步获取配置
     */
    public static void fetchConfigAsync() {
        // Returns at once. The result shows only through GameSdk's stored config and
        // AppConfig.channel after the task completes.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                fetchConfigTask();
            }
        });
    }

    /**
     * 同步获取配置
     */
    public static void fetchConfig() {
        Response response = null;
        try {
            StringBuilder builder = new StringBuilder();
            // aid is added only when non-empty. With no aid the builder is still empty when it is
            // signed.
            if (!TextUtils.isEmpty(AppConfig.aid)) {
                builder.append("&aid=").append(AppConfig.aid);
            }

            response = HttpClient.request("https://api.example/init/config").params(RequestUtils.buildSignedRequest(builder)).execute();
            String str = response.body().string();
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                // The body is first read as a raw CommonResp only to check isSuccess. The
                // encrypted payload is then taken from the "result" object with org.json and
                // mapped to AesResp. If "result" is missing, optJSONObject returns null and the
                // NullPointerException is caught below, leaving the stored config unchanged.
                CommonResp<AesResp> commonResp = gson.fromJson(str, CommonResp.class);
                if (commonResp.isSuccess()) {
                    JSONObject jsonObject = new JSONObject(str);
                    AesResp aesResp = gson.fromJson(jsonObject.optJSONObject("result").toString(), AesResp.class);
                    if (aesResp != null) {
                        //解密配置数据
                        String decryptStr = RequestUtils.decryptParams(aesResp.o, aesResp.t);
                        Logger.debugLog("config = "+decryptStr);
                        ConfigResp configResp = gson.fromJson(decryptStr, ConfigResp.class);
                        //存储配置信息
                        GameSdk.getInstance().setConfig(configResp);
                        //根据配置决定sdk功能，如渠道
                        applyChannel();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure (network, parse or decrypt) is only printed. No config is stored and
            // applyChannel does not run.
            e.printStackTrace();
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counting down in finally releases a waiting fetchConfigAndWait on failure too. A
            // returned wait therefore does not mean a config was loaded.
            if (configLatch != null) {
                configLatch.countDown();
            }
        }
    }

    /**
     * 同步获取配置并等待完成
     */
    public static void fetchConfigAndWait() {
        // The latch is created before the task is queued, so the task's countdown always hits this
        // latch rather than null or an older one.
        configLatch = new CountDownLatch(1);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                fetchConfigTask();
            }
        });
        try {
            // Blocks the calling thread until the background fetchConfig finishes. An interrupt
            // ends the wait early and is only printed, so the caller can continue before any
            // config arrives.
            configLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据配置应用渠道设置
     */
    public static void applyChannel() {
        // The checks run in order and each match overwrites AppConfig.channel, so the last true
        // flag wins. For example, with both isTouTiaoChannel and isBaiDuChannel true the channel
        // ends as "baidu". With no config, or no match, the channel keeps its current value, and a
        // Douyin channel maps to "toutiao".
        ConfigResp config = GameSdk.getInstance().getConfig();
        if (config != null) {
            //是否为抖音渠道
            if (DouyinReporter.isDouyinChannel()) {
                AppConfig.channel = "toutiao";
            }
            //判断config配置中是否为头条渠道
            if (config.isTouTiaoChannel()) {
                AppConfig.channel = "toutiao";
            }
            //判断config配置中是否为快手渠道
            if (config.isKuaiShouChannel()) {
                AppConfig.channel = "kuaishou";
            }
            //判断config配置中是否为广点通渠道
            if (config.isGDTChannel()) {
                AppConfig.channel = "gdt";
            }
            //判断config配置中是否为UC渠道
            if (config.isUCChannel()) {
                AppConfig.channel = "uc";
            }
            //判断config配置中是否为百度渠道
            if (config.isBaiDuChannel()) {
                AppConfig.channel = "baidu";
            }
        }
    }

    /**
     * 请求配置信息
     * 带回调的配置请求方法
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void requestConfig(Context context, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(AppConfig.aid)) {
            builder.append("&aid=").append(AppConfig.aid);
        }
        HttpRequest httpRequest = HttpClient.request("https://api.example/init/config").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                ConfigResp config = gson.fromJson(decryptJson, ConfigResp.class);
                // The parsed config is stored and success is reported without checking it.
                // applyChannel is not called on this path.
                GameSdk.getInstance().setConfig(config);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String status, String msg) {
                if (callback != null) {
                    callback.onFail(status, msg);
                }
            }

            @Override
            public void onError(HttpError<CommonResp<AesResp>> error) {
                super.onError(error);
                if (callback != null) {
                    callback.onFail("1000003", "CONFIG接口失败");
                }
            }
        });
    }

    /**
     * 请求配置信息并检查结果
     * 带检查的配置请求方法
     *
     * @param context  上下文
     * @param callback 结果回调
     */
    public static void requestConfigChecked(Context context, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(AppConfig.aid)) {
            builder.append("&aid=").append(AppConfig.aid);
        }

        HttpRequest httpRequest = HttpClient.request("https://api.example/init/config").params(RequestUtils.buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                // A parse failure is caught so that the check below still runs. The outcome
                // depends on whatever config GameSdk holds afterwards: if an earlier config was
                // stored and this parse throws, success is still reported.
                try {
                    Gson gson = new Gson();
                    ConfigResp config = gson.fromJson(decryptJson, ConfigResp.class);
                    GameSdk.getInstance().setConfig(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (GameSdk.getInstance().getConfig() != null) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("1000002", "网络异常，参数异常");
                    }
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String status, String msg) {
                if (callback != null) {
                    callback.onFail(status, msg);
                }
            }

            @Override
            public void onError(HttpError<CommonResp<AesResp>> error) {
                super.onError(error);
                if (callback != null) {
                    callback.onFail("1000003", "网络异常，请检查网络连接");
                }
            }
        });
    }

    /**
     * 请求H5游戏URL
     *
     * @param context    上下文
     * @param h5Callback H5回调
     */
    public static void requestH5GameUrl(Context context, H5Callback h5Callback) {
        // Uses buildBaseRequest with no extra query pairs.
        HttpRequest httpRequest = HttpClient.request("https://api.example/init/getH5GameUrl").params(RequestUtils.buildBaseRequest());
        httpRequest.enqueue(new DecryptCallback(context) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Gson gson = new Gson();
                H5GameUrlResp h5GameUrl = gson.fromJson(decryptJson, H5GameUrlResp.class);
                if (h5Callback != null) {
                    // A missing or empty url is delivered as "" rather than null. Network errors
                    // here use code "-10000" instead of "1000003".
                    String url = "";
                    if (!TextUtils.isEmpty(h5GameUrl.url)) {
                        url = h5GameUrl.url;
                    }
                    h5Callback.onSuccess(url);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String status, String msg) {
                if (h5Callback != null) {
                    h5Callback.onFail(status, msg);
                }
            }

            @Override
            public void onError(HttpError<CommonResp<AesResp>> error) {
                super.onError(error);
                if (h5Callback != null) {
                    h5Callback.onFail("-10000", "网络异常，请检查网络连接");
                }
            }
        });
    }
}
