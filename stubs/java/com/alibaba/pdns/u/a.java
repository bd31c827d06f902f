/* Stand-in for the DNS library around the cache strategy v.b: its log switch; see README. */
package com.alibaba.pdns.u;

import android.util.Log;

public class a {

    /**
     * Log switch.
     */
    public static boolean a = false;

    public static void a(String msg) {
        if (a) {
            Log.d("PDNS", msg);
        }
    }
}
