/* Stand-in for the ad service library (com.qq.e): only the members the project calls; see README. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    /** A loaded ad stays valid this long (measured with SystemClock.elapsedRealtime). */
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private long loadedAt;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike the library, which fetches an ad from its server, this stub always succeeds when the
     * SDK is started and posId is non-empty.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!GDTAdSdk.isStarted() || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                loaded = true;
                loadedAt = SystemClock.elapsedRealtime();
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return loaded && !destroyed && SystemClock.elapsedRealtime() - loadedAt < EXPIRE_MILLIS;
    }

    /**
     * Only the callbacks run here, while the library displays the interstitial.
     */
    public void show() {
        if (!isValid()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                listener.onRenderSuccess();
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
