/*
 * Builds signed request parameters. A caller's query string gets the common SDK parameters
 * appended, is encrypted with the sign key and a seconds timestamp, URL-encoded, and wrapped in
 * RequestParams with plain fields beside it. The key is the session's sign key, or
 * DefaultValues.defaultKey when that is empty, and the same choice decrypts responses.
 */
package com.ja.sdk.vdaoyb.util;

import android.os.Build;
import android.text.TextUtils;

import com.ja.sdk.vdaoyb.channel.ExtraParams;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.config.DefaultValues;
import com.ja.sdk.vdaoyb.config.MemoryConfig;
import com.ja.sdk.vdaoyb.crypto.AesUtil;
import com.ja.sdk.vdaoyb.http.RequestParams;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.login.UserSession;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {


    /**
     * Each pair is appended with a leading "&", even into an empty builder, so "" becomes
     * "&xcell=...". Values are not encoded here.
     */
    public static void appendParam(List<String> excludeKeys, StringBuilder params, String key, String value) {
        if (!excludeKeys.contains(key)) {
            params.append("&")
                    .append(key)
                    .append("=")
                    .append(value);
        }
    }

    public static String buildParams(StringBuilder params) {
        // Keys are taken once, before appending, so only the caller's own keys block defaults: a
        // caller's "model=x" keeps x and drops Build.MODEL.
        List<String> existKeys = extractParamKeys(params);

        appendParam(existKeys, params, "xcell",
                GameSdk.getInstance().getConfig() != null && !TextUtils.isEmpty(GameSdk.getInstance().getConfig().xCell) ?
                        GameSdk.getInstance().getConfig().xCell : "");
        appendParam(existKeys, params, "project_gid", AppConfig.projectGid);
        appendParam(existKeys, params, "aid", AppConfig.aid);
        appendParam(existKeys, params, "appid", AppConfig.appId);

        appendParam(existKeys, params, "channelLock", AppConfig.channelLock);
        appendParam(existKeys, params, "gameid", AppConfig.gameId);
        appendParam(existKeys, params, "uniqueid", AppConfig.uniqueId);
        appendParam(existKeys, params, "equip", AppConfig.equip);
        appendParam(existKeys, params, "oaid", AppConfig.oaid);
        appendParam(existKeys, params, "etype", AppConfig.etype);

        appendParam(existKeys, params, "game_version", AppConfig.gameVersion + "");
        appendParam(existKeys, params, "game_version_name", AppConfig.gameVersionName);
        appendParam(existKeys, params, "is_simulator", AppConfig.isSimulator());

        appendParam(existKeys, params, "xattach", AppConfig.huaweiAttach);
        appendParam(existKeys, params, "android_id", AppConfig.androidId);
        // Extra ad parameters are added only when the channel check passes, the key list exists
        // and the stored JSON is non-empty. Each listed key takes optString's value, "" when
        // absent. Bad JSON skips the remaining keys but keeps the ones already added.
        if (GameSdk.getInstance().getConfig() != null && GameSdk.getInstance().getConfig().isTouTiaoChannel() && GameSdk.getInstance().getConfig().touTiaoAdParams != null
                && !TextUtils.isEmpty(ExtraParams.adParamsJson)) {
            JSONObject extraParams = null;
            try {
                extraParams = new JSONObject(ExtraParams.adParamsJson);
                for (String key : GameSdk.getInstance().getConfig().touTiaoAdParams) {
                    String value = extraParams.optString(key);
                    appendParam(existKeys, params, key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        appendParam(existKeys, params, "total_memory", MemoryConfig.totalMemory);
        appendParam(existKeys, params, "run_memory", MemoryConfig.runMemory);

        appendParam(existKeys, params, "package", AppConfig.packageName);
        appendParam(existKeys, params, "model", Build.MODEL);
        appendParam(existKeys, params, "brand", Build.BRAND);
        appendParam(existKeys, params, "version", "39");
        appendParam(existKeys, params, "version_name", "1.7.0");
        appendParam(existKeys, params, "os_version", Build.VERSION.RELEASE);

        return params.toString();
    }

    public static List<String> extractParamKeys(StringBuilder params) {
        List<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(params)) {
            return keys;
        }
        // Splits on "&" then "=": "a=1&b=&=c&d" gives [a, b]. "=c" has an empty key and "d" has no
        // "=".
        String[] pairs = params.toString().split("&");
        for (String paramPair : pairs) {
            if (paramPair.contains("=")) {
                String[] paramValArr = paramPair.split("=");
                if (paramValArr.length > 0 && !TextUtils.isEmpty(paramValArr[0])) {
                    String key = paramValArr[0];
                    keys.add(key);
                }
            }
        }
        return keys;
    }


    public static RequestParams buildSignedRequest() {
        return buildSignedRequest(new StringBuilder());
    }

    /**
     * A signed request carrying only the common parameters.
     */
    public static RequestParams buildBaseRequest() {
        return buildSignedRequest();
    }

    public static RequestParams buildSignedRequest(StringBuilder params) {
        String key = TextUtils.isEmpty(UserSession.getSignKey()) ? DefaultValues.defaultKey : UserSession.getSignKey();
        return buildSignedRequest(params, key);
    }

    public static RequestParams buildSignedRequest(StringBuilder params, String key) {
        String obStr = "";
        // Seconds, not millis. The same value goes to encrypt as a string and into "t", so the
        // receiver can pair them.
        long timestamp = System.currentTimeMillis() / 1000;

        try {
            String paramsStr = buildParams(params);
            String encryptedParams = AesUtil.encrypt(paramsStr, key, timestamp + "");
            obStr = URLEncoder.encode(encryptedParams, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("t", timestamp);
        requestParams.put("o", obStr);
        requestParams.put("u", UserSession.getUid());
        requestParams.put("outgid", AppConfig.gameId);
        requestParams.put("outpackage", AppConfig.packageName);

        return requestParams;
    }

    /**
     * Decrypts params with the key and timestamp, and returns "" on any failure.
     */
    public static String decryptParams(String params, String timestamp) {
        String key = TextUtils.isEmpty(UserSession.getSignKey()) ? DefaultValues.defaultKey : UserSession.getSignKey();
        return decryptParams(params, timestamp, key);
    }

    /**
     * The key requests are signed with now: the session's, else DefaultValues.defaultKey.
     */
    public static String signKey() {
        return TextUtils.isEmpty(UserSession.getSignKey()) ? DefaultValues.defaultKey : UserSession.getSignKey();
    }

    /**
     * Must be given the same key and timestamp string that produced the ciphertext.
     */
    public static String decryptParams(String params, String timestamp, String key) {
        try {
            return AesUtil.decrypt(params, key, timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



}
