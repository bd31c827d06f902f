/* Stand-in for the ad service library (com.qq.e): only the members the project calls; see README. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile String sAppId;
    private static volatile boolean sStarted;

    public static void initWithoutStart(Context context, String appId) {
        sAppId = appId;
    }

    /**
     * Succeeds when initWithoutStart was given a non-empty app id. The library counts as started
     * once the posted success runs, so a load posted after this call sees it started.
     */
    public static void start(final OnStartListener listener) {
        final String appId = sAppId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId != null && !appId.isEmpty()) {
                    sStarted = true;
                    if (listener != null) {
                        listener.onStartSuccess();
                    }
                } else {
                    sStarted = false;
                    if (listener != null) {
                        listener.onStartFailed(new IllegalStateException("app id is empty"));
                    }
                }
            }
        });
    }

    /** Read by the ad classes: a load before the library started answers no-ad. */
    public static boolean isStarted() {
        return sStarted;
    }
}
