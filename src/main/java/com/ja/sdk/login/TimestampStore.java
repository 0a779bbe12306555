/*
 * Keeps per-user timestamps in the "ja_timestamp_prefs" preferences under the key userId followed
 * by key, and answers whether a stored time falls today or within the last week.
 * shouldShowVipInvite combines two such records to decide whether the VIP invite may be requested.
 * The shared instance keeps the context it was first created with.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.TimeUtils;

public class TimestampStore {
    public SharedPreferences prefs;

    public static TimestampStore instance;

    public TimestampStore(Context context) {
        prefs = context.getSharedPreferences("ja_timestamp_prefs", Context.MODE_PRIVATE);
    }

    public static TimestampStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TimestampStore.class) {
                if (instance == null) {
                    instance = new TimestampStore(context);
                }
            }
        }
        return instance;
    }


    // ===== VIP 邀请相关 =====

    /**
     * 记录的时间是否在最近一周内，无记录时返回false
     */
    public boolean isWithinLastWeek(String key, String userId) {
        Long timestamp = getTimestamp(key, userId);
        if(timestamp == null) {
            return false;
        }
        return TimeUtils.isWithinLastWeek(timestamp);
    }

    /**
     * 记录的时间是否为当天，无记录时返回false
     */
    public boolean isToday(String key, String userId) {
        Long timestamp = getTimestamp(key, userId);
        if(timestamp == null) {
            return false;
        }
        return TimeUtils.isSameDay(timestamp);
    }

    public void saveTimestamp(String key, String userId) {
        Logger.debugLog("saveCurrentTimestamp:" + "key=" + (userId + key));
        long now = System.currentTimeMillis();
        // Example: userId "u1" with key "k" is stored as "u1k"; apply writes asynchronously.
        prefs.edit().putLong(userId + key, now).apply();
    }

    /**
     * 判断是否需要弹窗
     * 逻辑：不处于"免弹"状态 AND 不在"当天已弹"状态
     */
    public boolean shouldShowVipInvite(String userId) {
        boolean isDaysNotShow = isWithinLastWeek("ja_vip_days_not_show_last_record_time", userId);
        boolean isShowedToday = isToday("ja_vip_show_last_record_time", userId);
        // Example: an opt-out saved three days ago gives false, and with no opt-out an invite
        // shown earlier today also gives false.
        return !isDaysNotShow && !isShowedToday;
    }

    public Long getTimestamp(String key, String userId) {
        long value = 0;
        // The contains check tells a missing record (null) apart from a stored 0.
        if(prefs.contains(userId + key)){
            value = prefs.getLong(userId + key, value);
        } else {
            return null;
        }
        return value;
    }
}
