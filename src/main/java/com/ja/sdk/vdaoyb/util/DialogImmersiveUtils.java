/*
 * Keeps a dialog's navigation bar hidden by setting immersive-sticky flags on its window.
 * keepImmersiveMode also keeps the window unfocusable until it is shown, and re-applies the flags
 * whenever system UI visibility changes.
 */
package com.ja.sdk.vdaoyb.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 隐藏虚拟按键
 */
public class DialogImmersiveUtils {

    // 隐藏底部导航栏
    public static void hideNavigationBar(Dialog dialog) {
        applyImmersiveFlags(dialog);
    }

    public static void keepImmersiveMode(final Dialog dialog) {
        final Window window = dialog.getWindow();
        // Without a window or decor view, nothing is set up.
        if (window == null || window.getDecorView() == null) {
            return;
        }
        // 显示前不可获取焦点，显示后恢复，避免弹出时导航栏出现
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // This replaces any show listener already on the dialog. Clearing the flag after show
        // restores focus and input to the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
              @Override
              public void onShow(DialogInterface dialog) {
                  window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
              }
        });
        applyImmersiveFlags(dialog);

        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The system can reveal the bar again, for example on a swipe, so the flags are
                // set again on every visibility change.
                hideNavigationBar(dialog);
            }
        });
    }

    /**
     * Requires the dialog to have a window. Existing visibility bits are kept, and only the two
     * flags are ORed in.
     */
    public static void applyImmersiveFlags(Dialog dialog) {
        Window window = dialog.getWindow();
        int uiOptions = window.getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // hide nav bar
        window.getDecorView().setSystemUiVisibility(uiOptions);

    }

}
