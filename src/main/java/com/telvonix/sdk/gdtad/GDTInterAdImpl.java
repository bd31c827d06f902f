/*
 * Wraps the ad SDK's unified interstitial ad for one position id and turns its listener events
 * into GDTAbstractAd hooks. loadAd saves the request info, destroys any earlier ad and loads a new
 * one. The listener then reports receive, no-ad, open, click, close and render failure against
 * that saved info. showAd reports failure at once when no ad is held or the held ad is no longer
 * valid, and shows it otherwise.
 */
package com.telvonix.sdk.gdtad;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

public class GDTInterAdImpl extends GDTAbstractAd {

    private static final String TAG = "TPF.GDTAD.INTER";

    private UnifiedInterstitialAD interstitialAD;

    /**
     * Read by every listener callback, including open and close after a show. The info passed to
     * showAd is used only for its own immediate failures.
     */
    private TPFSdkInfo mLoadInfo;

    GDTInterAdImpl(String posId) {
        this.posId = posId;
    }

    @Override
    public void loadAd(TPFSdkInfo loadInfo) {
        // Kept for the listener callbacks, which have no other access to the caller's info. A
        // second load destroys the earlier ad, so only the newer one answers.
        this.mLoadInfo = loadInfo;
        destroy();
        interstitialAD = new UnifiedInterstitialAD(TPFSdk.getInstance().getContext(), posId, listener);
        interstitialAD.loadAD();
    }

    @Override
    public void showAd(TPFSdkInfo config) {
        // Both early failures use code -1 and the info passed to showAd, not the saved load info.
        if (interstitialAD == null) {
            TPFLog.d(TAG, "interstitialAD is null");
            super.onFail("ad not ready", -1, config);
            return;
        }
        // An invalid ad is reported but kept, and only the next loadAd replaces it.
        if(!interstitialAD.isValid()){
            TPFLog.d(TAG, "rewardVideoAd is not valid");
            super.onFail("ad expired", -1, config);
            return;
        }
        interstitialAD.show();
    }

    @Override
    public void destroy() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
            // Clearing the field makes a later showAd report "ad not ready" and a second destroy
            // do nothing.
            interstitialAD = null;
        }
    }

    @Override
    int getAdType() {
        // Matches the type GDTAdSDK.loadAd uses to create this wrapper.
        return 3;
    }

    /**
     * As an instance field initialiser, this runs before the constructor body, so the listener
     * exists before any loadAd uses it.
     */
    private final UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            TPFLog.d(TAG, "onADReceive");
            // Readiness is reported on receipt, and onVideoCached adds no later signal.
            GDTInterAdImpl.super.onReady(mLoadInfo);
        }

        @Override
        public void onVideoCached() {
            TPFLog.d(TAG, "onVideoCached");
        }

        @Override
        public void onNoAD(AdError errOr) {
            TPFLog.d(TAG, "onNoAD, errMsg:" + errOr.getErrorMsg() + ", errCode:" + errOr.getErrorCode());
            // A failed load reaches the caller through onFail with the ad SDK's own code. Render
            // failure goes through onError with -1.
            GDTInterAdImpl.super.onFail(errOr.getErrorMsg(), errOr.getErrorCode(), mLoadInfo);
        }

        @Override
        public void onADOpened() {
            TPFLog.d(TAG, "onADOpened");
            GDTInterAdImpl.super.onShow(mLoadInfo);
        }

        @Override
        public void onADExposure() {
            TPFLog.d(TAG, "onADExposure");
        }

        @Override
        public void onADClicked() {
            TPFLog.d(TAG, "onADClicked");
            GDTInterAdImpl.super.onClick(mLoadInfo);
        }


        @Override
        public void onADLeftApplication() {
            TPFLog.d(TAG, "onADLeftApplication");
        }

        /**
         * 广告被用户关闭时调用
         */
        @Override
        public void onADClosed() {
            TPFLog.d(TAG, "onAdClosed");
            GDTInterAdImpl.super.onClose(mLoadInfo);
        }

        /**
         * 广告渲染成功时调用
         */
        @Override
        public void onRenderSuccess() {
            TPFLog.d(TAG, "onRenderSuccess");
        }

        /**
         * 广告渲染失败时调用
         */
        @Override
        public void onRenderFail() {
            TPFLog.d(TAG, "onRenderFail");
            GDTInterAdImpl.super.onError("rennder fail", -1, mLoadInfo);
        }
    };

}
