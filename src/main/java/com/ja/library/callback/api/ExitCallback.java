package com.ja.library.callback.api;

/**
 * Result of the exit confirm dialog opened by JASDK.exitApp.
 */
public interface ExitCallback {

    /** The player confirmed; the game activity is already finished. */
    void onSuccess();

    /** The player chose to stay in the game. */
    void onCancel();
}
