/*
 * TPFSdk calls onResume for any resumed activity, but onPause and onDestroy only for the current
 * one.
 */
package com.telvonix.sdk.listen;

import android.content.Intent;

/**
 * Lifecycle events of the current activity; every method does nothing until overridden.
 */
public class TPFDefaultActivityListener {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
