/*
 * Sets up login and registration form fields: input filters, phone input, a clickable agreement
 * line and account/password checks that toast a message and return false on failure. Each filter
 * setter calls setFilters, which replaces any filters already on the field, including length
 * limits.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ja.library.ui.WebActivity;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.core.res.ResourceUtils;

import java.util.regex.Pattern;

public class InputUtils {

    /**
     * 过滤非字母数字
     */
    public static void setAlphanumericFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every inserted chunk must be letters and digits only; otherwise the whole chunk
                // is rejected, so pasting "ab-1" inserts nothing. A deletion has an empty source,
                // fails the match and returns "", which keeps the deletion.
                if (source.toString().matches("[a-zA-Z0-9]+")) {
                    return source;
                }
                return "";
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 过滤中文
     */
    public static void setNoChineseFilter(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regex = "[\u4E00-\u9FA5]";
                String data = source.toString();
                // A chunk containing even one character in the U+4E00 to U+9FA5 range is dropped
                // whole; other characters pass unchanged.
                boolean isMatch = Pattern.compile(regex).matcher(data).find(); // 返回true表示输入含有汉字
                if (isMatch) {
                    return "";
                }
                return source;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 手机号
     */
    public static void setPhoneInput(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Max 11 characters. This LengthFilter replaces earlier filters, so calling it after a
        // character filter removes that filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    public static void setAgreementText(final Context context, TextView textView) {
        String longStr = "我已阅读并同意《用户协议》及《隐私协议》";
        SpannableStringBuilder style = new SpannableStringBuilder(longStr);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //用户协议
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", GameSdk.getInstance().getConfig() != null ? GameSdk.getInstance().getConfig().agreementUrl : "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colour comes from the "jasdk_main_theme" resource at draw time.
                ds.setColor(ResourceUtils.getColor(context, "jasdk_main_theme"));
                // 去除链接下划线
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan disclaimClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 隐私协议
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", GameSdk.getInstance().getConfig() != null ? GameSdk.getInstance().getConfig().privacyUrl : "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(context, "jasdk_main_theme"));
                // 去除链接下划线
                ds.setUnderlineText(false);
            }
        };
        // Offsets index into longStr: the text inside the first 《》 is chars 8–11 and inside the
        // second 《》 is chars 15–18. The ends are exclusive, so the brackets stay unclickable.
        // Changing the string requires new offsets.
        style.setSpan(clickableSpan, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(disclaimClickableSpan, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the spans to receive taps. A transparent highlight
        // stops a coloured flash when tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
        textView.setHighlightColor(Color.parseColor("#00000000"));
    }

    public static boolean checkAccount(Context context, String account, boolean filterAlphabetical) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(context, "请填写账号");
            return false;
        }
        // Length must be 4 to 20 inclusive.
        if (account.length() < 4 || account.length() > 20) {
            ToastUtils.show(context, "账号格式错误4~20位字母数字");
            return false;
        }
        // When set, at least one char must pass Character.isLetter. That also counts non-Latin
        // letters, so "1234" fails but "12a4" passes. The loop stops at the first letter.
        if (filterAlphabetical) {
            boolean contain = false;
            for (int i = 0; i < account.length(); i++) {
                if (Character.isLetter(account.charAt(i))) {
                    contain = true;
                }
                if (contain) {
                    break;
                }
            }
            if (!contain) {
                ToastUtils.show(context, "账号格式错误");
                return false;
            }
        }
        return true;
    }


    public static boolean checkPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, "请填写密码");
            return false;
        }
        // Only the length is checked, 6 to 20 inclusive; any characters are allowed.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.show(context, "密码格式错误6~20位字母数字符号");
            return false;
        }
        return true;
    }
}
