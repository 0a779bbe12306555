/*
 * Shows a one-screen prompt after a game update download, offering to install the APK held in
 * ApkHolder.apkFile or to open ServiceActivity for support. Back presses are swallowed and the
 * title bar's back, close and title are hidden, so the two buttons are the way off this screen.
 * startInstall checks the file and fires an ACTION_VIEW intent for the system package installer,
 * choosing a content URI or a file URI by API level.
 */
package com.ja.library.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ja.library.widgets.TitleView;
import com.ja.sdk.login.ApkHolder;
import com.ja.sdk.core.presenter.ActivityPresenter;
import com.ja.sdk.core.res.ResourceUtils;
import com.ja.sdk.vdaoyb.util.DebounceClickListener;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.core.view.ActivityView;

import java.io.File;

/**
 * 安装
 */

public class InstallApkActivity extends BaseActivity<ActivityView, ActivityPresenter> implements ActivityView {

    public TitleView titleView;
    public TextView contentText;
    public Button agreeButton;
    public Button disagreeButton;

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(this, "ja_activity_install_apk");
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(ResourceUtils.getId(this, "ja_tw_title_install_apk"));
        contentText = findViewById(ResourceUtils.getId(this, "ja_tv_content_install_apk"));
        agreeButton = findViewById(ResourceUtils.getId(this, "ja_btn_agree_install_apk"));
        disagreeButton = findViewById(ResourceUtils.getId(this, "ja_btn_disagree_install_apk"));
    }

    @Override
    public void initData() {
        titleView.setBackVisibility(View.INVISIBLE);
        titleView.setCloseVisibility(View.GONE);
        titleView.setTitleVisibility(View.INVISIBLE);

        contentText.setText("游戏更新下载完成");
        agreeButton.setText("点击安装");
        disagreeButton.setText("联系客服");
    }

    @Override
    public void initListener() {
        titleView.setCloseClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        agreeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                startInstall();
            }
        });
        disagreeButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                openActivity(ServiceActivity.class, false);
            }
        });
    }

    /**
     * Left empty so the back key cannot dismiss the prompt.
     */
    @Override
    public void onBackPressed() {
    }

    public final void startInstall() {
        Logger.debugLog("install");
        final File apkFile = ApkHolder.apkFile;
        // The file must be non-null, non-empty, existing and a regular file. Otherwise only a
        // debug log is written, and the click has no visible effect.
        if (apkFile != null && apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run in its own task, and the read-grant flag lets it
            // open the content URI built below.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".ja.fileprovider", apkFile);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(i);
        } else {
            Logger.debugLog("安装文件不存在");
        }
    }

    @Override
    public ActivityView createView() {
        return this;
    }
}
