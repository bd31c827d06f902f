/*
 * Thin wrappers over Android's Log at debug, warning and error levels; String.valueOf turns a null
 * message into the text "null" before logging.
 */
package com.telvonix.sdk.util;

import android.util.Log;

public class TPFLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
