/*
 * Facade adapter through which the host SDK drives this ad channel. Each override logs its
 * arguments, forwards them to the GDTAdSDK singleton and returns true at once; outcomes arrive
 * later through the wrappers' onAdResult callbacks. The constructor registers GDTAdSDK's
 * listeners, so the ad SDK is initialised only from the agree-protocol callback.
 */
package com.telvonix.sdk.gdtad;

import android.app.Activity;
import android.view.ViewGroup;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

public class GDTAd extends TPFDefaultAd {

    private static final String TAG = "TPF.GDTAD";

    /**
     * Only names listed here pass isSupportMethod. A facade method left out is reported as
     * unsupported even if this class overrides it.
     */
    private static final String[] SUPPORT_METHODS = {
            "loadAd",
            "showAd",
            "closeAd",
            "clickAd",
            "destroyAd",
    };

    public GDTAd(Activity activity) {
        super(activity);
        GDTAdSDK.getInstance().setActivityListener();
    }

    @Override
    public boolean loadAd(int type, TPFSdkInfo loadInfo) {
        TPFLog.d(TAG, "load type = " + type + ", info = " + loadInfo.toJson());
        GDTAdSDK.getInstance().loadAd(type, loadInfo);
        return true;
    }

    @Override
    public boolean loadAd(int type,  ViewGroup view, TPFSdkInfo loadInfo) {
        TPFLog.e(TAG, "loadAd type = " + type + ", view = " + view + ", info = " + loadInfo.toJson());
        GDTAdSDK.getInstance().loadAd(type, view, loadInfo);
        return true;
    }

    @Override
    public boolean showAd(int type, TPFSdkInfo loadInfo) {
        TPFLog.d(TAG, "showAd ad = " + type + ", info = " + loadInfo.toJson());
        GDTAdSDK.getInstance().showAd(type, loadInfo);
        return true;
    }

    @Override
    public boolean closeAd(int type, TPFSdkInfo loadInfo) {
        TPFLog.d(TAG, "closeAd type = " + type +", info = " + loadInfo.toJson());
        GDTAdSDK.getInstance().closeAd(type, loadInfo);
        return true;
    }

    @Override
    public boolean clickAd(TPFSdkInfo loadInfo) {
        TPFLog.d(TAG, "clickAd info = " + loadInfo.toJson());
        GDTAdSDK.getInstance().clickAd(loadInfo);
        return true;
    }


    @Override
    public boolean destroyAd(int type, TPFSdkInfo loadInfo) {
        TPFLog.d(TAG, "destroyAd type = " + type + ", info = " + loadInfo.toJson());
        // The type is not forwarded, because GDTAdSDK finds the wrapper by AdId alone.
        GDTAdSDK.getInstance().destroyAd(loadInfo);
        return true;
    }

    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(SUPPORT_METHODS, method);
    }
}
