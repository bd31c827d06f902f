/* Stand-in for the YSDK shell helpers: logging; see README. */
package com.tencent.ysdk.shell;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
