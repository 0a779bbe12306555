/*
 * Closes the VIP invite dialog on its cancel button and, when the owner's opt-out checkbox is
 * ticked, stores the opt-out time so that shouldShowVipInvite returns false for the following
 * week.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.view.View;

import com.ja.library.data.api.JaUser;
import com.ja.sdk.core.dialog.VipInviteDialog;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;

public class VipInviteDismissClickListener extends DebounceClickListener {
    public final VipInviteCallback owner;
    public final VipInviteDialog dialog;
    public final Context context;
    public final JaUser user;

    public VipInviteDismissClickListener(VipInviteCallback owner, VipInviteDialog dialog, Context context, JaUser user) {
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
    }
}
