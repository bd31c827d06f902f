/*
 * Tells whether the device has a connected network by asking the connectivity service of the SDK's
 * application on each call.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvonix.sdk.TPFSdk;

public class TPFDevice {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
