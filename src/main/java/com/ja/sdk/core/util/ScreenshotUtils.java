/*
 * Holds one process-wide flag shared between the screenshot step and the login success toast.
 */
package com.ja.sdk.core.util;

public class ScreenshotUtils {

    /**
     * Set when account and password were saved to the gallery as a screenshot; the next login
     * success shows a toast about it and clears the flag.
     */
    public static boolean screenshotSaved = false;
}
