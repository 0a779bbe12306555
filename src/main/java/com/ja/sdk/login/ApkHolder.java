/*
 * Checks for a newer game package, downloads it and opens the install screen. prepare() clears the
 * download directory at start-up. checkUpdate() asks the backend and, when a newer package has a
 * URL, calls download(). download() writes to a ".part" file on a worker thread and publishes
 * apkFile on the main thread. Every failure goes through fail() to the game's updateCallback,
 * which is shared static state that the game must set before checking.
 */
package com.ja.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.UpdateResp;
import com.ja.library.ui.InstallApkActivity;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.ja.sdk.vdaoyb.util.ThreadUtil;
import com.ja.sdk.vdaoyb.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 游戏更新：向后台查询是否有新包，有则下载到 apkFile 并打开安装页 InstallApkActivity。
 */
public class ApkHolder {

    /** The game's callback of the latest JASDK.checkUpdate. */
    public static UpdateCallback updateCallback;

    /** The downloaded package; set only once a download is complete. */
    public static File apkFile;

    /**
     * Start-up: readies the download directory and removes packages left by an earlier run
     * (installed since, or never installed), so a stale file is never offered for install.
     */
    public static void prepare(Activity activity) {
        // Every file is removed, including any ".part" file left by an interrupted download.
        File[] old = downloadDir(activity).listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        // Cleared so the install screen never points at a file that was just deleted.
        apkFile = null;
    }

    static File downloadDir(Context context) {
        // The directory sits in the app's private files area and is created on every call if
        // missing. The result of mkdirs is not checked.
        File dir = new File(context.getFilesDir(), "ja_update");
        dir.mkdirs();
        return dir;
    }

    /**
     * Sends the game's version (game_version, a common parameter) to init/checkUpdate.
     *
     * @param showLatest true for a check the player asked for: a toast says when nothing is newer
     */
    public static void checkUpdate(Activity activity, boolean showLatest) {
        // Left empty: the request carries only the common signed parameters.
        StringBuilder builder = new StringBuilder();
        HttpClient.request("https://api.example/init/checkUpdate").params(RequestUtils.buildSignedRequest(builder))
                .enqueue(new DecryptCallback(activity) {
                    @Override
                    public void onDecryptAesSuccess(String decryptJson) {
                        UpdateResp resp = new Gson().fromJson(decryptJson, UpdateResp.class);
                        // An update needs all three: a non-null response, hasUpdate, and a
                        // non-empty downloadUrl. Anything else counts as "no update".
                        if (resp != null && resp.hasUpdate && !TextUtils.isEmpty(resp.downloadUrl)) {
                            Logger.log("发现新版本 " + resp.version);
                            ToastUtils.showToast(activity, "发现新版本，正在下载");
                            // The game's callback is not called here; it hears only a download
                            // failure, while success opens the install screen.
                            download(activity, resp.downloadUrl, resp.version);
                        } else {
                            if (showLatest) {
                                ToastUtils.showToast(activity, "当前已是最新版本");
                            }
                            if (updateCallback != null) {
                                updateCallback.onNoUpdate();
                            }
                        }
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                        fail(code, msg);
                    }

                    @Override
                    public void onError(HttpError<CommonResp<AesResp>> error) {
                        // The base class's error handling runs first, and the game then receives
                        // code "-1".
                        super.onError(error);
                        fail("-1", "检查更新失败");
                    }
                });
    }

    /**
     * Downloads on a worker thread into a ".part" file, renamed when complete; then, on the main
     * thread, apkFile is set and the install screen opens.
     */
    static void download(Activity activity, String url, int version) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtil.execute(() -> {
            // The version number is part of the name. For example, version 12 writes
            // "ja_update_12.apk" through "ja_update_12.apk.part".
            File target = new File(downloadDir(activity), "ja_update_" + version + ".apk");
            File part = new File(target.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The timeouts copy the shared OkHttp client's settings, although this download
                // uses HttpURLConnection.
                connection.setConnectTimeout(HttpClient.getInstance().client.connectTimeoutMillis());
                connection.setReadTimeout(HttpClient.getInstance().client.readTimeoutMillis());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // The loop copies 8 KB at a time until read() returns -1 at the end of the
                    // stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Runs after both streams are closed by try-with-resources, whether or not the
                    // copy failed.
                    connection.disconnect();
                }
                // An empty file or a failed rename counts as a failed download, so apkFile is
                // never set to a partial or missing package.
                if (part.length() == 0 || !part.renameTo(target)) {
                    throw new IOException("empty or unsaved package");
                }
                // apkFile is set on the main thread just before the install screen starts, so that
                // screen finds it set.
                main.post(() -> {
                    apkFile = target;
                    activity.startActivity(new Intent(activity, InstallApkActivity.class));
                });
            } catch (IOException e) {
                Logger.log("更新包下载失败 " + e);
                // Removes the partial file so prepare() and later downloads start clean.
                part.delete();
                main.post(() -> fail("-1", "更新包下载失败"));
            }
        });
    }

    static void fail(String code, String msg) {
        if (updateCallback != null) {
            // Nothing is reported when the game never set updateCallback.
            updateCallback.onFail(code, msg);
        }
    }
}
