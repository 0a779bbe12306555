/*
 * Shows an indeterminate ProgressBar as the whole content of a title-less dialog with a
 * transparent window, so only the spinner is visible. While the game runs full screen it keeps the
 * immersive mode. The dialog stays cancelable by back press and outside touch.
 */
package com.ja.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.ja.sdk.login.GameSdk;
import com.ja.sdk.vdaoyb.util.DialogImmersiveUtils;

/**
 * A spinner over the screen while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (GameSdk.getInstance().fullScreen) {
            DialogImmersiveUtils.keepImmersiveMode(this);
        }
    }
}
