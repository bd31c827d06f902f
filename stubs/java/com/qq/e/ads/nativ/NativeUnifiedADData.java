/* Stand-in for the ad service library (com.qq.e): only the members the project calls; see README. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/** One loaded native ad; its texts and urls are derived from the position id. */
public class NativeUnifiedADData {

    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> clickableViews = new ArrayList<>();
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public String getTitle() {
        return "title " + posId;
    }

    public String getDesc() {
        return "desc " + posId;
    }

    public String getIconUrl() {
        return "https://ad.invalid/" + posId + "/icon.png";
    }

    public String getImgUrl() {
        return "https://ad.invalid/" + posId + "/img.png";
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /**
     * Makes each clickable view report onADClicked, and posts onADExposed so that a listener set
     * right after this call still receives it.
     */
    public void bindAdToView(Context context, NativeAdContainer container,
                             FrameLayout.LayoutParams params, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    }
                });
                this.clickableViews.add(view);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void destroy() {
        eventListener = null;
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
