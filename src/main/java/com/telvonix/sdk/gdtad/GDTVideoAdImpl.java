/*
 * Loads and shows a rewarded video ad for one placement id, acting as the RewardVideoAD's listener
 * so each SDK callback is forwarded to the base class with the info from the most recent loadAd.
 * Ready is reported when the video is cached, not when the ad first loads. showAd refuses to play
 * an ad that is missing, already shown or no longer valid. Closing or an error drops the ad
 * object, so another loadAd is needed before the next show.
 */
package com.telvonix.sdk.gdtad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import java.util.Map;

public class GDTVideoAdImpl extends GDTAbstractAd implements RewardVideoADListener {
    private static final String TAG = "TPF.GDTAD.VIDEO";
    private RewardVideoAD rewardVideoAD;
    TPFSdkInfo info;

    GDTVideoAdImpl(String posId) {
        this.posId = posId;
    }


    @Override
    public void loadAd(TPFSdkInfo info){
        TPFLog.d(TAG, "info:" + info.toJson());
        this.info = info;

        Activity activity = TPFSdk.getInstance().getContext();
        rewardVideoAD = new RewardVideoAD(activity, posId, this);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(TPFSdkInfo info){
        // Each failed check reports onFail with code -1 and the show request info, then returns
        // without showing; the checks run in order: missing, already shown, expired.
        if (rewardVideoAD == null) {
            TPFLog.d(TAG, "rewardVideoAd is null");
            super.onFail("ad not ready", -1, info);
            return;
        }

        if (rewardVideoAD.hasShown()) {
            TPFLog.d(TAG, "rewardVideoAd has shown");
            super.onFail("hasShown", -1, info);
            return;
        }

        if (!rewardVideoAD.isValid()) {
            TPFLog.d(TAG, "rewardVideoAd is not valid");
            super.onFail("ad expired", -1, info);

            return;
        }

        rewardVideoAD.showAD();
    }

    @Override
    public void destroy() {
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
        }
    }

    @Override
    public void onADLoad() {
        TPFLog.d(TAG,"onADLoad");

    }

    @Override
    public void onVideoCached() {
        TPFLog.d(TAG, "onVideoCached");
        // Ready is signalled only here, after caching, and not at onADLoad, which only logs.
        super.onReady(info);
    }

    @Override
    public void onADShow() {
        TPFLog.d(TAG, "onADShow");
        super.onShow(info);
    }

    @Override
    public void onADExpose() {
        TPFLog.d(TAG, "onADExpose");

    }

    @Override
    public void onReward(Map<String, Object> map) {
        TPFLog.d(TAG, "onReward");
        // The reward map from the SDK is not passed on; only the request info reaches the base
        // class.
        super.onReward(info);
    }

    @Override
    public void onADClick() {
        TPFLog.d(TAG, "onAdClick");
        super.onClick(info);
    }

    @Override
    public void onVideoComplete() {
        TPFLog.d(TAG, "onVideoComplete");
        super.onComplete(info);
    }

    @Override
    public void onADClose() {
        TPFLog.d(TAG, "onAdClose");
        super.onClose(info);
        destroy();
    }

    @Override
    public void onError(AdError adError) {
        TPFLog.e(TAG, "onError:"+"code="+adError.getErrorCode()+", msg:"+adError.getErrorMsg());
        super.onError(adError.getErrorMsg(), adError.getErrorCode(), info);
        // Errors report through onError and then drop the ad, as onADClose does.
        destroy();
    }

    @Override
    int getAdType() {
        return 5;
    }
}
