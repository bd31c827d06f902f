/* Stand-in for the game's Unity bridge (host program): plain logging; see README. */
package com.chillyroomsdk.sdkbridge.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {

    private static boolean enabled = true;

    public static void Log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void LogError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The bridge reads its log switch from the app's metadata; the stand-in keeps logging on.
     */
    public static void ReadLogConfig(Context context) {
        enabled = true;
    }
}
