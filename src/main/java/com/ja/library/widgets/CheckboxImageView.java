package com.ja.library.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ja.sdk.core.res.ResourceUtils;

/**
 * An image that is a checkbox: jasdk_checkbox_checked / jasdk_checkbox_unchecked (plain colours
 * when those drawables are missing). A click flips it before its click listener runs; screens
 * that set the state themselves make it non-clickable.
 */
public class CheckboxImageView extends ImageView {

    public boolean checked;

    public CheckboxImageView(Context context) {
        this(context, null);
    }

    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        Drawable drawable = ResourceUtils.getDrawable(getContext(),
                checked ? "jasdk_checkbox_checked" : "jasdk_checkbox_unchecked");
        if (drawable == null) {
            drawable = new ColorDrawable(checked ? Color.parseColor("#3A7BFF") : Color.parseColor("#DDDDDD"));
        }
        setImageDrawable(drawable);
    }

    public boolean isChecked() {
        return checked;
    }
}
