/*
 * Handles the confirm button of the VIP invite dialog: it closes the dialog, records the one-week
 * opt-out if the owner's checkbox is ticked, and opens gm_show_url through a browser chooser.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.sdk.core.dialog.VipInviteDialog;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.Logger;

public class VipInviteWebClickListener extends DebounceClickListener {
    public final VipInviteCallback owner;
    public final VipInviteDialog dialog;
    public final Context context;
    public final JaUser user;

    public VipInviteWebClickListener(VipInviteCallback owner, VipInviteDialog dialog, Context context, JaUser user) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.user = user;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dismiss();
        if(owner.daysNotShow) {
            TimestampStore timestampStore = TimestampStore.getInstance(context);
            timestampStore.saveTimestamp("ja_vip_days_not_show_last_record_time", user.uid);
        }
        Logger.debugLog("goto web gm_show_url=" + GameSdk.getInstance().getConfig().gm_show_url);
        // The URL is read from the config on each click, so it is the value current at that
        // moment.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameSdk.getInstance().getConfig().gm_show_url));
        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }
}
