/*
 * The splash step ends in one of two ways: go on into the game, or quit.
 */
package com.ja.library.callback.api;

/**
 * Result of JASDK.onSplashCreate: the guide was accepted (or accepted earlier), or the player quit.
 */
public interface PersonalGuidanceCallback {

    void onSplashEnd();

    void onQuit();
}
