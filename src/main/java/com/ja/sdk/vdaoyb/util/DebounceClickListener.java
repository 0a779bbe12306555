/*
 * Wraps click handling so a click within 300 ms of the previous one is dropped. The timing state
 * is static, so it is shared by every instance and every view. A warning toast is shown once per
 * burst of fast clicks.
 */
package com.ja.sdk.vdaoyb.util;

import android.view.View;

public abstract class DebounceClickListener implements View.OnClickListener {

    public static long lastClickTime;
    public static int lastViewId;
    public static boolean tooFastWarned;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        // Moving to a different view id re-arms the toast, so the first fast click on a new view
        // warns again.
        if (lastViewId!=v.getId()){
            tooFastWarned = false;
        }
        long now=System.currentTimeMillis();
        // The gap must exceed 300 ms. Clicks at 0, 200 and 450 ms: 200 is dropped, and 450 is
        // dropped too, because the dropped click at 200 also moved lastClickTime.
        if(now-lastClickTime>300){
            onDebouncedClick(v);
        } else {
            if(!tooFastWarned){
                ToastUtils.show(v.getContext(),"请勿点击过快");
                tooFastWarned = true;
            }
        }
        lastViewId=v.getId();
        lastClickTime=now;
    }
}
