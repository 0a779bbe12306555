/*
 * Interface between PayPresenter and the pay screen: pay page loading, discount display, the pay
 * dialog and the final result.
 */
package com.ja.sdk.core.view;

import com.ja.library.data.api.PayInfo;

/**
 * What PayPresenter drives on the pay screen.
 */
public interface PayView {

    /** Opens the pay page in the screen's WebView. */
    void loadPayUrl(String payUrl);

    /** Shows the discount answer; dismisses the loading dialog. */
    void showPayInfo(PayInfo payInfo);

    /** Shows the pay URL in a PayDialog. */
    void showPayDialog(String payUrl);

    /**
     * Called once payment completes, as opposed to onPayFailed.
     */
    void onPaySuccess();

    void onPayFailed();
}
