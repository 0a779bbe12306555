/*
 * Title bar built entirely in code. The constructor adds back, title and close as children of a
 * FrameLayout, and the final fields keep them. Because later children are drawn on top, the close
 * button overlaps a long centred title. The setters only change the title text, the click
 * listeners or the visibility of one child. There is only the (Context, AttributeSet) constructor,
 * so the bar is meant to be inflated from a layout; creating it in code needs a null attrs.
 */
package com.ja.library.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DensityUtils;

/**
 * Title bar of the SDK screens: back on the left, the title in the middle, close on the right.
 * Built in code, so layouts only place the bar.
 */
public class TitleView extends FrameLayout {

    public final TextView backButton;
    public final TextView titleText;
    public final TextView closeButton;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 48 dp is converted to pixels for the screen density; at a density of 3.0 that gives 144
        // px.
        setMinimumHeight(DensityUtils.dp2px(context, 48));

        backButton = createButton(context, "返回", Gravity.START | Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // A single line keeps a long title from making the bar taller.
        titleText.setSingleLine(true);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = createButton(context, "关闭", Gravity.END | Gravity.CENTER_VERTICAL);
    }

    private TextView createButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#666666"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 12);
        button.setPadding(padding, 0, padding, 0);
        button.setClickable(true);
        // MATCH_PARENT height makes the full bar height the touch area, and the gravity places the
        // button at the start or end edge.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return button;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * The parameter type is DebounceClickListener, so every title-bar tap goes through debouncing.
     */
    public void setBackClickListener(DebounceClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCloseClickListener(DebounceClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }
}
