/*
 * Builds a confirm dialog entirely in code: a rounded white LinearLayout with a centered title,
 * the message and two equal-width buttons, in a transparent window 300dp wide. Both buttons
 * dismiss by default. The set*Listener methods replace that listener, so a listener that should
 * close the dialog must call dismiss itself. The static helpers roundedBackground and addButton
 * are shared with PayDialog and VipInviteDialog, which keeps the three dialogs alike. Builder only
 * collects the constructor's arguments.
 */
package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DensityUtils;
import com.ja.sdk.vdaoyb.util.DialogImmersiveUtils;

/**
 * Title, message and two buttons (negative left, positive right). Until a listener is set a
 * button just dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

    /** Style 1: the dialog must be answered with a button; back and outside touches do nothing. */
    public static final int STYLE_MODAL = 1;

    public final TextView titleText;
    public final Button positiveButton;
    public final Button negativeButton;

    public ConfirmDialog(Context context, String msg, String positive, String negative, int style) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Base spacing of 20dp in pixels; the margins below are halves or whole multiples of it.
        int padding = DensityUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved, giving 20dp on the sides and top and 10dp under the
        // buttons.
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackground(roundedBackground(context));

        titleText = new TextView(context);
        titleText.setText("提示");
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageText = new TextView(context);
        messageText.setText(msg);
        messageText.setTextColor(Color.parseColor("#666666"));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = padding / 2;
        messageParams.bottomMargin = padding;
        root.addView(messageText, messageParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = addButton(context, buttons, negative);
        positiveButton = addButton(context, buttons, positive);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets root's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(DensityUtils.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Any other style, including the Builder's default 0, leaves back presses and outside
        // touches able to cancel.
        if (style == STYLE_MODAL) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        positiveButton.setOnClickListener(dismiss);
        negativeButton.setOnClickListener(dismiss);
        // Keeps the game's full-screen mode while the dialog is up.
        if (GameSdk.getInstance().fullScreen) {
            DialogImmersiveUtils.keepImmersiveMode(this);
        }
    }

    /**
     * Returns a new drawable on each call, so dialogs never share one background instance.
     */
    static GradientDrawable roundedBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        return background;
    }

    static Button addButton(Context context, LinearLayout parent, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 splits the row evenly. With two buttons, each takes half the width
        // minus its 5dp side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int margin = DensityUtils.dp2px(context, 5);
        params.setMargins(margin, 0, margin, 0);
        parent.addView(button, params);
        return button;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setOnConfirmClickListener(DebounceClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    /**
     * Alias of setOnConfirmClickListener. Both set the positive button's only listener, so the
     * later call wins.
     */
    public void setPositiveListener(DebounceClickListener listener) {
        setOnConfirmClickListener(listener);
    }

    public void setOnCancelClickListener(DebounceClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    /**
     * Alias of setOnCancelClickListener.
     */
    public void setNegativeListener(DebounceClickListener listener) {
        setOnCancelClickListener(listener);
    }

    public static class Builder {
        public final Context context;
        public final String msg;
        public final String positive;
        public final String negative;
        /**
         * Stays 0 unless setType or setStyle is called, and 0 is not STYLE_MODAL.
         */
        public int style;

        public Builder(Context context, String msg, String positive, String negative) {
            this.context = context;
            this.msg = msg;
            this.positive = positive;
            this.negative = negative;
        }

        /** Same as setStyle. */
        public Builder setType(int type) {
            this.style = type;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(context, msg, positive, negative, style);
        }
    }
}
