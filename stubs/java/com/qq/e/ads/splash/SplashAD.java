/* Stand-in for the ad service library (com.qq.e): only the members the project calls; see README. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** How long the splash stays on screen before it is dismissed. */
    private static final long SHOW_MILLIS = 5000L;
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTAdSdk.isStarted() || posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                } else {
                    listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
                }
            }
        });
    }

    public void showFullScreenAd(final ViewGroup container) {
        final View adView = new View(container.getContext());
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(SHOW_MILLIS);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                listener.onADDismissed();
            }
        }, SHOW_MILLIS);
    }
}
