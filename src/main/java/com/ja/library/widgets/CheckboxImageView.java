/*
 * Image view that works as a checkbox: the checked flag picks between two drawables. It starts
 * unchecked and clickable, and every click flips the state before the listener sees it.
 */
package com.ja.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ja.sdk.core.res.ResourceUtils;

/**
 * An image that is a checkbox: jasdk_checkbox_checked / jasdk_checkbox_unchecked. A click flips it
 * before its click listener runs; screens that set the state themselves make it non-clickable.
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
        // The flip comes before super.performClick, so a click listener that calls isChecked
        // already sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageDrawable(ResourceUtils.getDrawable(getContext(),
                checked ? "jasdk_checkbox_checked" : "jasdk_checkbox_unchecked"));
    }

    public boolean isChecked() {
        return checked;
    }
}
