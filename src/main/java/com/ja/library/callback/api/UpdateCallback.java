package com.ja.library.callback.api;

/**
 * Callback of JASDK.checkUpdate, kept in ApkHolder.updateCallback. When a newer package exists it
 * is downloaded and the install screen opens instead; the game hears nothing then.
 */
public interface UpdateCallback {

    /** The game is up to date and may go on. */
    void onNoUpdate();

    /** The check or the download failed; the game may go on with the installed version. */
    void onFail(String code, String msg);
}
