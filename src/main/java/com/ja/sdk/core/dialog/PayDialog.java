/*
 * Lays out an order dialog in code with ConfirmDialog's shared helpers: the formatted price, a
 * pay-way label, the pay URL as selectable text, and cancel and confirm buttons. Back presses and
 * outside touches can't close it, so the two buttons are the only way out and each reports to
 * resultCallback. The callback must be set through setResultCallback before a button is pressed;
 * without one, a click only dismisses. Confirm reports success without checking the order with
 * anyone.
 */
package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DensityUtils;
import com.ja.sdk.vdaoyb.util.DialogImmersiveUtils;

import java.text.DecimalFormat;

/**
 * Shows an order to pay outside the game: price, pay way and pay URL. "已完成支付" reports
 * onSuccess(null), "取消" reports onFail("-10000001", "取消支付"); both dismiss the dialog.
 */
public class PayDialog extends Dialog {

    public final TextView priceText;
    public final TextView payUrlText;
    public final Button confirmButton;
    public ResultCallback resultCallback;

    public PayDialog(Context context, double price, String payUrl, boolean isAlipay) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog can only be left through a button, and each button reports
        // an outcome.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int padding = DensityUtils.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackground(ConfirmDialog.roundedBackground(context));

        // Always two decimals: a price of 6 shows ¥6.00, and 0.5 shows ¥0.50.
        priceText = addText(root, "¥" + new DecimalFormat("0.00").format(price), 24, "#FF5000");
        // Any order that is not Alipay is labelled as WeChat.
        addText(root, isAlipay ? "支付宝支付" : "微信支付", 15, "#333333");
        payUrlText = addText(root, payUrl, 12, "#999999");
        // Selectable so the user can copy the URL.
        payUrlText.setTextIsSelectable(true);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = ConfirmDialog.addButton(context, buttons, "取消");
        confirmButton = ConfirmDialog.addButton(context, buttons, "已完成支付");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        root.addView(buttons, buttonParams);

        // Dismisses before reporting, so the callback runs with the dialog already closed and can
        // open another window.
        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onSuccess(null);
                }
            }
        });
        // Same order as confirm: dismiss first, then report the failure.
        cancelButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onFail("-10000001", "取消支付");
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(DensityUtils.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (GameSdk.getInstance().fullScreen) {
            DialogImmersiveUtils.keepImmersiveMode(this);
        }
    }

    /**
     * Each text gets a 6dp top margin and is centered across the full width. Returning the view
     * lets the constructor keep fields such as priceText and payUrlText.
     */
    private static TextView addText(LinearLayout parent, String text, int sp, String color) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(parent.getContext(), 6);
        parent.addView(textView, params);
        return textView;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public static class Builder {
        public final Context context;
        public final double price;
        public final String payUrl;
        public final boolean isAlipay;

        /**
         * The price is shown as given, with ¥ and two decimals, and no fen conversion happens in
         * this dialog.
         */
        public Builder(Context context, double price, String payUrl, boolean isAlipay) {
            this.context = context;
            this.price = price;
            this.payUrl = payUrl;
            this.isAlipay = isAlipay;
        }

        public PayDialog build() {
            return new PayDialog(context, price, payUrl, isAlipay);
        }
    }
}
