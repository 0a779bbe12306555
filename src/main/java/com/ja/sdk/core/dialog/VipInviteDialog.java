/*
 * Builds the VIP invite dialog in code with ConfirmDialog's shared background and button helpers:
 * a title, a message, a checkbox row and close/view buttons. Unlike ConfirmDialog, no default
 * click listeners are set. Until setConfirmClickListener or setCancelClickListener is called, the
 * buttons do nothing and don't close the dialog. The checkbox state isn't read here; callers reach
 * it through the public disappearCheck field or the listener passed to setDisappearClickListener.
 */
package com.ja.sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.library.widgets.CheckboxImageView;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DensityUtils;
import com.ja.sdk.vdaoyb.util.DialogImmersiveUtils;

/**
 * VIP invite after login: "前往查看" opens the VIP page, "关闭" closes, and the checkbox
 * "一周内不再显示" asks for a week without the invite. The buttons' listeners do the work.
 */
public class VipInviteDialog extends Dialog {

    public final CheckboxImageView disappearCheck;
    public final Button confirmButton;
    public final Button cancelButton;

    public VipInviteDialog(Activity activity, int type) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The Builder's default type 0 leaves the dialog cancelable; only 1 blocks back presses
        // and outside touches.
        if (type == ConfirmDialog.STYLE_MODAL) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        int padding = DensityUtils.dp2px(activity, 20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        // Same rounded white background as ConfirmDialog, a new drawable for each dialog.
        root.setBackground(ConfirmDialog.roundedBackground(activity));

        TextView titleText = new TextView(activity);
        titleText.setText("VIP专属邀请");
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageText = new TextView(activity);
        messageText.setText("恭喜您获得VIP专属服务资格，点击“前往查看”了解详情");
        messageText.setTextColor(Color.parseColor("#666666"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = padding / 2;
        // No bottom margin here, because the checkbox row below brings its own top margin.
        root.addView(messageText, messageParams);

        LinearLayout disappearRow = new LinearLayout(activity);
        disappearRow.setOrientation(LinearLayout.HORIZONTAL);
        disappearRow.setGravity(Gravity.CENTER_VERTICAL);
        disappearCheck = new CheckboxImageView(activity);
        // A 16dp square box; the label after it is indented by half that, 8dp.
        int box = DensityUtils.dp2px(activity, 16);
        disappearRow.addView(disappearCheck, new LinearLayout.LayoutParams(box, box));
        TextView disappearText = new TextView(activity);
        disappearText.setText("一周内不再显示");
        disappearText.setTextColor(Color.parseColor("#999999"));
        disappearText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        disappearText.setPadding(box / 2, 0, 0, 0);
        disappearRow.addView(disappearText);
        // WRAP_CONTENT width keeps the box and its label together at the start of the row instead
        // of stretching them across it.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = padding / 2;
        rowParams.bottomMargin = padding / 2;
        root.addView(disappearRow, rowParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Close is added first, so it sits on the left and "前往查看" on the right.
        cancelButton = ConfirmDialog.addButton(activity, buttons, "关闭");
        confirmButton = ConfirmDialog.addButton(activity, buttons, "前往查看");
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(DensityUtils.dp2px(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (GameSdk.getInstance().fullScreen) {
            DialogImmersiveUtils.keepImmersiveMode(this);
        }
    }

    /**
     * These listeners are the buttons' only handlers, so one that should close the dialog must
     * call dismiss itself.
     */
    public void setConfirmClickListener(DebounceClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(DebounceClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Runs after each toggle of the "一周内不再显示" box, with the CheckboxImageView as the view.
     */
    public void setDisappearClickListener(View.OnClickListener listener) {
        disappearCheck.setOnClickListener(listener);
    }

    public static class Builder {
        public final Activity activity;
        /**
         * Defaults to 0, which leaves the dialog cancelable.
         */
        public int type;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public VipInviteDialog build() {
            return new VipInviteDialog(activity, type);
        }
    }
}
