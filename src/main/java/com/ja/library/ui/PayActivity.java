/*
 * Runs one payment for a PayInfo passed in the "pay_info" extra. It shows the price, lets the user
 * pick Alipay ("zhifubao") or WeChat ("weixin"), and asks PayPresenter to query discounts and then
 * to request the payment. The presenter answers through the PayView methods: showPayInfo updates
 * the prices, loadPayUrl loads a payment page into the WebView, showPayDialog shows a PayDialog,
 * and onPaySuccess or onPayFailed end the screen. Payment-app links met by the WebView go to the
 * system through openPayUrl, and pendingQuery makes the next onResume ask whether the payment went
 * through.
 */
package com.ja.library.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ja.library.data.api.PayInfo;
import com.ja.library.widgets.CheckboxImageView;
import com.ja.library.widgets.TitleView;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.dialog.ConfirmDialog;
import com.ja.sdk.core.dialog.LoadingDialog;
import com.ja.sdk.core.dialog.PayDialog;
import com.ja.sdk.login.PayManager;
import com.ja.sdk.core.presenter.PayPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.DeviceUtils;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.ToastUtils;
import com.ja.sdk.vdaoyb.util.WebViewUtils;
import com.ja.sdk.core.view.PayView;

import java.text.DecimalFormat;

/**
 * 支付界面
 */

public class PayActivity extends BaseActivity<PayView, PayPresenter> implements PayView {

    public TitleView titleView;
    public TextView priceText;
    public TextView originalPriceText;
    public TextView noticeText;
    public LinearLayout noticeLayout;
    public Button payButton;
    public RelativeLayout alipayLayout;
    public CheckboxImageView alipayCheck;
    public RelativeLayout wechatLayout;
    public CheckboxImageView wechatCheck;
    public WebView webView;
    /**
     * Holds "zhifubao" or "weixin". initData sets Alipay as the default, and the two row listeners
     * keep it in step with the checkboxes.
     */
    public String payType = "";
    public LoadingDialog loadingDialog;
    public PayInfo payInfo;
    /**
     * Set when a payment app is launched and cleared in onResume once the confirm dialog is shown,
     * so returning from that app asks only once.
     */
    public boolean pendingQuery = false;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_pay");
    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_pay"));
        priceText = findViewById(ResourceUtils.getId(this, "ja_tv_price_pay"));
        originalPriceText = findViewById(ResourceUtils.getId(this, "ja_tv_original_price_pay"));
        noticeText = findViewById(ResourceUtils.getId(this, "ja_tv_notice_pay"));
        noticeLayout = findViewById(ResourceUtils.getId(this, "ja_ll_notice_pay"));
        payButton = findViewById(ResourceUtils.getId(this, "ja_btn_pay_pay"));
        alipayLayout = findViewById(ResourceUtils.getId(this, "ja_rl_alipay_pay"));
        alipayCheck = findViewById(ResourceUtils.getId(this, "ja_cb_check_alipay_pay"));
        wechatLayout = findViewById(ResourceUtils.getId(this, "ja_rl_wechat_pay"));
        wechatCheck = findViewById(ResourceUtils.getId(this, "ja_cb_check_wechat_pay"));
        initWebView();
    }

    @Override
    public void initData() {
        try {
            Bundle bundle = getIntent().getExtras();
            // A bad or missing extra leaves payInfo null, and the screen then finishes at once
            // below without reporting anything to PayManager.
            payInfo = bundle != null ? (PayInfo) bundle.getSerializable("pay_info") : null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (payInfo == null) {
            finish();
            return;
        }
        Logger.debugLog("payInfo.gameOrderId = " + payInfo.gameOrderId);
        // The original price is drawn struck through, so it reads as the pre-discount price next
        // to priceText.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        titleView.setBackVisibility(View.GONE);
        titleView.setCloseVisibility(View.VISIBLE);
        titleView.setTitleVisibility(View.GONE);
        // The checkboxes take no clicks themselves. The surrounding row layouts toggle them, which
        // keeps exactly one of the pair checked.
        alipayCheck.setClickable(false);
        wechatCheck.setClickable(false);
        DecimalFormat df = new DecimalFormat("0.00");
        // money is divided by 100 and shown with two decimals, so 600 becomes "6.00" and 1999
        // becomes "19.99". showPayInfo may later replace this with the discounted yuan string.
        final String payPrice = df.format(payInfo.money / 100D);
        priceText.setText(payPrice);
        alipayCheck.setChecked(true);
        payType = "zhifubao";
        // loadingDialog is created in initWebView, and showPayInfo dismisses it when the query
        // answers.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        if (payInfo != null) {
            presenter.queryPayInfo(this, payInfo);
        }
    }

    @Override
    public void initListener() {
        titleView.setCloseClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Closing reports a cancelled payment with code "-10000001", as a back press does.
                PayManager.notifyPayFail("-10000001", "支付取消");
                finish();
            }
        });

        alipayLayout.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                alipayCheck.setChecked(true);
                wechatCheck.setChecked(false);
                payType = "zhifubao";
            }
        });

        wechatLayout.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
                payType = "weixin";
            }
        });

        payButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.showToast(PayActivity.this, "请选择支付方式");
                    return;
                }
                // 1 when the app for the chosen pay type is not installed
                int pay_channel = 1;
                // For example, choosing Alipay when it is not installed gives 1, while choosing
                // WeChat when it is installed gives 0. openPayUrl also uses channel 1 when
                // launching a payment app fails.
                if (("zhifubao".equals(payType) && !DeviceUtils.isAlipayInstalled(PayActivity.this))
                        || ("weixin".equals(payType) && !DeviceUtils.isWeixinInstalled(PayActivity.this))) {
                    pay_channel = 1;
                } else {
                    pay_channel = 0;
                }
                presenter.requestPay(payInfo, payType, pay_channel);
            }
        });
    }

    @Override
    public void onBackPressed() {
        PayManager.notifyPayFail("-10000001", "支付取消");
        finish();
    }

    @Override
    public void loadPayUrl(String payUrl) {
        // This dialog is dismissed by openPayUrl once the page reaches a payment-app link. Until
        // then it stays up, but the user can cancel it, since initWebView makes it cancelable.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Logger.debugLog("payUrl = " + payUrl);
        webView.loadUrl(payUrl);
    }

    @Override
    public void showPayInfo(PayInfo payInfo) {
        // A null reply still clears the loading dialog and keeps the price from initData. With no
        // discount, the struck-through price and the notice are hidden. With a discount, priceText
        // shows discountMoneyYuan, the struck price shows moneyYuan after a ￥ sign, and the notice
        // appears only if discountDesc is set. INVISIBLE keeps the notice's space in the layout.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (payInfo == null) return;
        this.payInfo = payInfo;
        if (TextUtils.isEmpty(payInfo.discountMoneyYuan)) {
            originalPriceText.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.INVISIBLE);
        } else {
            priceText.setText(payInfo.discountMoneyYuan);
            originalPriceText.setText("￥" + payInfo.moneyYuan);
            originalPriceText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(payInfo.discountDesc)) {
                noticeText.setText(payInfo.discountDesc);
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showPayDialog(String payUrl) {
        // The price is payInfo.getPayPrice() parsed as a double, and the last argument tells the
        // dialog whether Alipay was chosen. Only success is acted on, by asking the user to
        // confirm through confirmPayResult; the failure callback does nothing.
        PayDialog payDialog = new PayDialog.Builder(this, Double.parseDouble(payInfo.getPayPrice()), payUrl, "zhifubao".equals(payType))
                .build();
        payDialog.setResultCallback(new ResultCallback() {
            @Override
            public void onFail(String code, String msg) {

            }

            @Override
            public void onSuccess(Object o) {
                confirmPayResult();
            }
        });
        payDialog.show();
    }

    @Override
    public void onPaySuccess() {
        // Unlike a cancel, neither result handler calls PayManager here; each shows a result toast
        // and closes the screen.
        ToastUtils.showResultToast(this, true, "支付成功");
        finish();
    }

    @Override
    public void onPayFailed() {
        ToastUtils.showResultToast(this, false, "支付失败");
        finish();
    }

    public final void initWebView() {
        loadingDialog = new LoadingDialog(this);
        // Back or a touch outside can dismiss the loading dialog, so a stalled page load does not
        // block the screen.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        webView = findViewById(ResourceUtils.getId(this, "ja_wv_pay_pay"));
        WebViewUtils.configure(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // On any certificate error the load is cancelled, not continued.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads send payment-app URLs to openPayUrl and return true so the
                // WebView does not load them. Every other URL returns false and loads inside the
                // WebView.
                Logger.debugLog("deprecated pay ===  " + url);
                if (checkPayUrl(url)) {
                    openPayUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    Logger.debugLog("pay ===  " + url);
                    if (checkPayUrl(url)) {
                        openPayUrl(url);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public final boolean checkPayUrl(String url) {
        return url.contains("alipays://platformapi") || url.contains("weixin://wap/pay")
                || url.contains("weixin://dl/business");
    }

    public final void openPayUrl(String url) {
        // Set before launching, so onResume asks for the result even if the launch fails. In that
        // case the pay request is sent again with channel 1, as when the app is not installed.
        pendingQuery = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception exception) {
            presenter.requestPay(payInfo, payType, 1);
            exception.printStackTrace();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void confirmPayResult() {
        // Confirming that payment was made just finishes the screen, and cancelling only closes
        // the dialog so the user can retry. Neither button reports to PayManager.
        final ConfirmDialog confirmDialog = new ConfirmDialog.Builder(this, "是否已付款成功？",
                "我已付款", "取消").setType(ConfirmDialog.STYLE_MODAL).build();
        confirmDialog.setOnConfirmClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
        confirmDialog.setOnCancelClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingQuery) {
            confirmPayResult();
            // Cleared after showing the dialog, so later resumes do not ask again.
            pendingQuery = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so its window does not outlive the activity, and the WebView is
        // destroyed and nulled to free its resources.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public PayView createView() {
        return this;
    }
}
