/*
 * User plug-in base that supports nothing, so every TPFSdk call through it returns false and share
 * does nothing. TPFLogin calls loginCallback on the main thread with the server's answer or with
 * its own failure info.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Base of the user plug-in; a plug-in overrides what its channel supports.
 */
public class TPFDefaultUser {

    protected final Activity activity;

    public TPFDefaultUser(Activity activity) {
        this.activity = activity;
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean login() {
        return false;
    }

    public boolean login(TPFSdkInfo data) {
        return false;
    }

    /**
     * Receives the server's verification of a channel login.
     */
    public void loginCallback(TPFSdkInfo data) {
    }

    public boolean switchLogin() {
        return false;
    }

    public boolean logout() {
        return false;
    }

    public void share(Activity context, TPFSdkInfo shareInfo) {
    }
}
