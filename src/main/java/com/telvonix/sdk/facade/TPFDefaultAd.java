/*
 * Ad plug-in base in which every method refuses: isSupportMethod returns false, so TPFSdk never
 * reaches the other methods, and each of them returns false if called directly. A configured
 * plug-in class extends this and has a public constructor taking one Activity, which TPFSdk calls
 * by reflection.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;
import android.view.ViewGroup;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Base of the ad plug-in; a plug-in overrides what its channel supports.
 */
public class TPFDefaultAd {

    protected final Activity activity;

    public TPFDefaultAd(Activity activity) {
        this.activity = activity;
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean loadAd(int type, TPFSdkInfo loadInfo) {
        return false;
    }

    public boolean loadAd(int type, ViewGroup view, TPFSdkInfo loadInfo) {
        return false;
    }

    public boolean showAd(int type, TPFSdkInfo loadInfo) {
        return false;
    }

    public boolean closeAd(int type, TPFSdkInfo loadInfo) {
        return false;
    }

    public boolean clickAd(TPFSdkInfo loadInfo) {
        return false;
    }

    public boolean destroyAd(int type, TPFSdkInfo loadInfo) {
        return false;
    }
}
