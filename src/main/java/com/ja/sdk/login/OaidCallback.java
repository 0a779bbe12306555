/*
 * Receives an OAID lookup result for NetworkCheckCallback: a non-empty id is stored in preferences
 * and in DeviceIdStore via the parent's activity, and in every case the parent's GameSdk then
 * refreshes the Baidu OAID.
 */
package com.ja.sdk.login;

import android.text.TextUtils;

import com.ja.library.utils.oaid.OaidListener;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.util.DeviceIdStore;
import com.ja.sdk.vdaoyb.util.Logger;

public class OaidCallback implements OaidListener {
    public final NetworkCheckCallback parent;

    public OaidCallback(NetworkCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGetOaid(String id) {
        if (!TextUtils.isEmpty(id)){
            PreferenceUtil.setOaid(id);
            DeviceIdStore.saveOaid(parent.activity, id);
            Logger.debugLog("onGetOaid = "+id);
            Logger.debugLog("GameInfo.OAID = "+AppConfig.oaid);
        }else {
            Logger.debugLog("获取了oaid，但是没有值");
        }
        parent.gameSdk.updateBaiduOaid();
    }
}
