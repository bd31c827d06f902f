/*
 * Reads and writes int values in a preferences file named tpf_sdk, looking the file up through the
 * SDK's application on every call, so the SDK must hold its application before any use.
 */
package com.telvonix.sdk.util;

import android.content.SharedPreferences;

import com.telvonix.sdk.TPFSdk;

/**
 * The SDK's own shared preferences.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TPFSdk.getInstance().getApplication().getSharedPreferences("tpf_sdk", 0);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void put(String key, int value) {
        // apply saves in the background, but a read right after it already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }
}
