/*
 * Handles the server's answer to the VIP-invite query. A value of 1 schedules the dialog on the
 * main looper after gm_show_time seconds. Just before showing it checks again that the same user
 * is still logged in and the game activity is alive. The checkbox state is kept in daysNotShow,
 * which both button listeners read when the dialog closes.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.library.widgets.CheckboxImageView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.core.dialog.VipInviteDialog;
import com.ja.sdk.vdaoyb.util.Logger;

public final class VipInviteCallback implements ResultCallback {
    public final JaUser user;
    public final Context context;
    /**
     * Updated by the dialog's checkbox and read by the confirm and cancel listeners to decide
     * whether to record the one-week opt-out.
     */
    public boolean daysNotShow;

    public VipInviteCallback(JaUser user, Context context) {
        this.user = user;
        this.context = context;
        this.daysNotShow = false;
    }

    @Override
    public void onFail(String code, String msg) {
        Logger.debugLog("isVIPInvite onFail: " + msg);
    }

    @Override
    public void onSuccess(Object object) {
        Logger.debugLog("isVIPInvite onSuccess:is_tan=" + object);
        if(object instanceof Integer) {
            switch((Integer)object) {
                case 1:
                    // is_tan，发送一个延迟gm_show_time后的显示任务
                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                    {
                        showVipInviteDialog(user, context);
                    }, Long.parseLong(GameSdk.getInstance().getConfig().gm_show_time) * 1000L);
                    break;
                default:
                    break;
            }
        }
    }

    private void showVipInviteDialog(JaUser user, Context context) {
        // During the delay the user may log out, switch accounts or lose the game activity; any of
        // these cancels the dialog.
        if(!UserSession.isLoggedIn() ||
                !TextUtils.equals(user.uid, UserSession.getUid()) ||
                GameSdk.getInstance().activity == null ||
                GameSdk.getInstance().activity.isDestroyed()) {
            return;
        }
        VipInviteDialog dialog = new VipInviteDialog.Builder(GameSdk.getInstance().activity).setType(ConfirmDialog.STYLE_MODAL).build();
        dialog.setConfirmClickListener(new VipInviteWebClickListener(this, dialog, context, user));
        dialog.setCancelClickListener(new VipInviteDismissClickListener(this, dialog, context, user));
        dialog.setDisappearClickListener((v) -> {
            onCheckboxChanged(v);
        });
        dialog.show();
        TimestampStore timestampStore = TimestampStore.getInstance(context);
        // Recording the display time makes shouldShowVipInvite false for the rest of the day.
        timestampStore.saveTimestamp("ja_vip_show_last_record_time", user.uid);
    }

    private void onCheckboxChanged(View v) {
        this.daysNotShow = ((CheckboxImageView)v).isChecked();
        Logger.debugLog("isDaysNotShow=" + daysNotShow);
    }
}
