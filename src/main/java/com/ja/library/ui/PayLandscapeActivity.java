package com.ja.library.ui;

/**
 * 横屏支付界面 (the manifest fixes its orientation).
 */
public class PayLandscapeActivity extends PayActivity {
}
