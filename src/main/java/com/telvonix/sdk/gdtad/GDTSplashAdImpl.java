/*
 * Loads a full-screen splash ad and shows it as soon as it arrives. loadAd creates the SplashAD
 * with the listener field, and the listener's onADLoaded reports ready, then places the ad in a
 * full-size FrameLayout over the current activity's decor view. Clicks, presentation, failure and
 * dismissal are forwarded to the base class with the single stored request info. Dismissal goes
 * through next(), whose mCanJump flag lets a caller hold off one dismissal, and destroy hides the
 * container while keeping it for reuse by later loads.
 */
package com.telvonix.sdk.gdtad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

public class GDTSplashAdImpl extends GDTAbstractAd {
    private static final String TAG = "TPF.GDTAD.SPLASH";

    private TPFSdkInfo info;
    private FrameLayout container;
    private SplashAD splashAD;
    /**
     * When false, the next call to next() only resets it to true instead of closing, so one
     * dismissal is skipped.
     */
    private boolean mCanJump = true;

    public GDTSplashAdImpl(String posId) {
        this.posId = posId;
    }

    public boolean getCanJump() {
        return mCanJump;
    }

    public void setCanJump(boolean isCanJump) {
        mCanJump = isCanJump;
    }

    @Override
    public void loadAd(TPFSdkInfo info) {
        this.info = info;
        Activity context = TPFSdk.getInstance().getContext();

        splashAD = new SplashAD(context, posId, listener);
        splashAD.fetchFullScreenAdOnly();
    }

    /**
     * Does nothing; the ad is shown from onADLoaded without a separate show call.
     */
    @Override
    public void showAd(TPFSdkInfo info) {

    }

    @Override
    public void destroy() {
        if (splashAD != null) {
            splashAD = null;
        }
        if (container != null) {
            // The container is hidden rather than removed, so onADLoaded can make it visible again
            // in the same activity.
            container.setVisibility(View.GONE);
        }
    }

    public void next(){
        TPFLog.d(TAG, "next");
        // Example: after setCanJump(false), the first next() sets the flag to true and returns,
        // and the second next() closes and destroys.
        if(mCanJump) {
            super.onClose(info);
            destroy();
        }else{
            mCanJump = true;
        }
    }

    private final SplashADListener listener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            TPFLog.d(TAG, "onADDismissed");
            next();
        }

        @Override
        public void onNoAD(AdError adError) {
            TPFLog.d(TAG, "onNoAD, errCode: " + adError.getErrorCode() + ", errMsg:" + adError.getErrorMsg());

            GDTSplashAdImpl.super.onFail(adError.getErrorMsg(), adError.getErrorCode(), info);
            // A failed fetch reports onFail and hides any container left from an earlier show.
            destroy();
        }

        @Override
        public void onADPresent() {
            TPFLog.d(TAG, "onADPresent");
            GDTSplashAdImpl.super.onShow(info);
        }

        @Override
        public void onADClicked() {
            TPFLog.d(TAG, "onADClicked");
            GDTSplashAdImpl.super.onClick(info);
        }

        @Override
        public void onADTick(long millis) {
            TPFLog.d(TAG, "onADTick, millis:" + millis);
        }

        @Override
        public void onADExposure() {
            TPFLog.d(TAG, "onADExposure");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            TPFLog.d(TAG, "onADLoaded, expireTimestamp:" + expireTimestamp);
            // Ready is reported before the container is prepared and the ad is displayed.
            GDTSplashAdImpl.super.onReady(info);

            // On the first load, and when the SDK's current activity has changed, a container is
            // added to that activity's decor view at full size. Later loads in the same activity
            // make the reused container visible again.
            if(container == null || container.getContext() != TPFSdk.getInstance().getContext()){
                Activity context = TPFSdk.getInstance().getContext();
                ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();

                container = new FrameLayout(context);
                rootView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            }else{
                container.setVisibility(View.VISIBLE);
            }

            // Uses the splashAD created by loadAd and displays it into the container prepared
            // above.
            splashAD.showFullScreenAd(container);
        }

    };

    @Override
    int getAdType() {
        return 1;
    }
}
