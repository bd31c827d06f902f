/*
 * Pay plug-in base that supports nothing, with getPrePayInfo giving an empty string; a plug-in
 * extends it with a public Activity constructor that TPFSdk calls by reflection.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Base of the pay plug-in; a plug-in overrides what its channel supports.
 */
public class TPFDefaultPay {

    protected final Activity activity;

    public TPFDefaultPay(Activity activity) {
        this.activity = activity;
    }

    public boolean isSupportMethod(String method) {
        return false;
    }

    public boolean pay(TPFSdkInfo payMessage) {
        return false;
    }

    public String getPrePayInfo() {
        return "";
    }
}
