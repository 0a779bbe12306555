// Stand-in for ByteDance's GBCommonSDK (Douyin attribution): records each call in `events`; sends nothing.
// Its IDataLinkService accepts every report (returns true).
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GBCommonSDK {

    /** Every call as "method args", oldest first, e.g. "onAccountLogin 1001 0". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static final IDataLinkService DATA_LINK = new IDataLinkService() {
        @Override
        public boolean onGameActive() {
            events.add("onGameActive");
            return true;
        }

        @Override
        public boolean onAccountRegister(String accountId) {
            events.add("onAccountRegister " + accountId);
            return true;
        }

        @Override
        public boolean onAccountLogin(String accountId, int type) {
            events.add("onAccountLogin " + accountId + " " + type);
            return true;
        }

        @Override
        public boolean onPay(String accountId, String roleId, String orderId, int amount, String transactionId, String productName, String productDesc) {
            events.add("onPay " + accountId + " " + roleId + " " + orderId + " " + amount + " " + transactionId + " " + productName + " " + productDesc);
            return true;
        }
    };

    public static void onCreate(Context context) {
        events.add("onCreate");
    }

    /**
     * init calls onSuccess at once on the caller's thread and never calls onFailed, while the real
     * SDK can report an init failure through onFailed.
     */
    public static void init(Activity activity, InitCallback callback) {
        events.add("init");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setGameActivity(Activity activity) {
        events.add("setGameActivity " + activity.getClass().getSimpleName());
    }

    /** The data-link service; null for any service this stand-in does not have. */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.isInstance(DATA_LINK) ? serviceClass.cast(DATA_LINK) : null;
    }
}
