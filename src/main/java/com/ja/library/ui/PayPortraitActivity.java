package com.ja.library.ui;

/**
 * 竖屏支付界面 (the manifest fixes its orientation).
 */
public class PayPortraitActivity extends PayActivity {
}
