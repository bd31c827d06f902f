/*
 * Wraps a unified native ad for one placement id. loadAd builds a NativeUnifiedAD loader with this
 * object as its listener and asks for one ad. The first ad delivered is kept and reported through
 * the base class's onReady with its title, description and image URL. showAd later binds that kept
 * ad to the supplied container and one clickable view, and an event listener forwards clicks,
 * exposure and errors to the base class. Load callbacks report against mLoadInfo and display
 * callbacks against mShowInfo, and destroy drops the loader and ad data before each load and after
 * failures or close.
 */
package com.telvonix.sdk.gdtad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTNativeAdImpl extends GDTAbstractAd implements NativeADUnifiedListener {
    private static final String TAG = "TPF.GDTAD.NATIVE";

    /**
     * Must be a NativeAdContainer, since showAd casts it to one when binding; it also holds the
     * view named in the show request.
     */
    private final ViewGroup mAdView;
    private TPFSdkInfo mShowInfo;
    private TPFSdkInfo mLoadInfo;

    private NativeUnifiedAD mNativeAdLoader;
    private NativeUnifiedADData mNativeAdData = null;

    public GDTNativeAdImpl(String posId, ViewGroup adView) {
        this.posId = posId;
        this.mAdView = adView;
    }

    @Override
    public void loadAd(TPFSdkInfo info) {
        this.mLoadInfo = info;

        // Clears any earlier loader and ad, so a showAd after this call finds no ad until
        // onADLoaded delivers a new one.
        destroy();
        Activity context = TPFSdk.getInstance().getContext();
        mNativeAdLoader = new NativeUnifiedAD(context, posId, this);
        mNativeAdLoader.loadData(1); // 加载广告
    }

    @Override
    public void showAd(TPFSdkInfo info) {
        this.mShowInfo = info;

        String adName = info.getString("ClickableViewName");
        // The view id is resolved by name from the show request's ClickableViewName entry, and
        // only this one view is registered as clickable.
        ImageView clickableView = mAdView.findViewById(ResourceUtils.getIdByName(adName));
        List<View> list = new ArrayList<>();
        list.add(clickableView);

        // With no ad loaded yet, or after destroy, the show fails through onError instead of
        // binding.
        if (mNativeAdData != null) {
            mNativeAdData.bindAdToView(TPFSdk.getInstance().getContext(), (NativeAdContainer) mAdView, null, list);
            mNativeAdData.setNativeAdEventListener(nativeAdEventListener);

        } else {
            TPFLog.e(TAG, "native ad is null");
            super.onError("native ad is null", -1, info);
        }
    }

    @Override
    public void destroy() {
        TPFLog.d(TAG, "GDTNativeAdImpl - destroy");

        if (mNativeAdLoader != null) {
            mNativeAdLoader = null;
        }
        if (mNativeAdData != null) {
            // The ad data is destroyed and released, while the loader reference is only dropped.
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        TPFLog.d(TAG, "GDTNativeAdImpl - onNoAd, errCode: " + adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());
        super.onFail("native splash ad failed: onNoAd, " + adError.getErrorMsg(), adError.getErrorCode(), mLoadInfo);
        // Failure is reported with the load request info before the state is cleared.
        destroy();
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        TPFLog.e(TAG, "GDTNativeAdImpl - onADLoaded, ads size: " + (adList == null ? null : adList.size()));
        // Only the first ad is used; a null or empty list reports neither ready nor failure.
        if (adList != null && adList.size() > 0) {
            onAdReady(adList.get(0));
        }
    }

    protected void onAdReady(NativeUnifiedADData adData) {
        TPFLog.d(TAG, "GDTNativeAdImpl - onAdReady: eCPM = " + adData.getECPM() + ", eCPMLevel = " + adData.getECPMLevel());
        mNativeAdData = adData;

        TPFLog.d(TAG, "GDTNativeAdImpl - onAdReady: getECPM() = " + adData.getECPM() + ", getECPMLevel() = " + adData.getECPMLevel());
        TPFLog.d(TAG, "GDTNativeAdImpl - onAdReady: getTitle() = " + adData.getTitle()
                + ", getDesc() = " + adData.getDesc());
        TPFLog.d(TAG, "GDTNativeAdImpl - onAdReady: getIconUrl() = " + adData.getIconUrl()
                + ", getImgUrl() = " + adData.getImgUrl());

        TPFLog.d(TAG, "GDTNativeAdImpl - onAdReady: getPictureWidth() = " + adData.getPictureWidth()
                + ", getPictureHeight() = " + adData.getPictureHeight());

        // The ready payload carries the keys Title, Desc and ImgUrl; if a put throws, the
        // exception is printed and the object is still sent with the keys added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Title", adData.getTitle());
            jsonObject.put("Desc", adData.getDesc());
            jsonObject.put("ImgUrl", adData.getImgUrl());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onReady(mLoadInfo, jsonObject);
    }

    /**
     * Attached in showAd, so its callbacks report against the show request info.
     */
    NativeADEventListener nativeAdEventListener = new NativeADEventListener() {
        @Override
        public void onADClicked() {
            TPFLog.d(TAG, "onADClicked");
            GDTNativeAdImpl.super.onClick(mShowInfo);
        }

        @Override
        public void onADError(AdError error) {
            TPFLog.e(TAG, "onADError, errCode: " + error.getErrorCode() + ", errMsg: " + error.getErrorMsg());
            GDTNativeAdImpl.super.onError("native splash ad error, " + error.getErrorMsg(), error.getErrorCode(), mShowInfo);
            // Display errors also clear the ad, so a new loadAd is needed before another show.
            destroy();
        }

        @Override
        public void onADExposed() {
            TPFLog.d(TAG, "onADExposed");
            GDTNativeAdImpl.super.onShow(mShowInfo);
        }

        @Override
        public void onADStatusChanged() {
            TPFLog.d(TAG, "onADStatusChanged");

        }
    };

    @Override
    public void close(TPFSdkInfo info) {
        TPFLog.d(TAG, "close");
        // Close is reported before destroy releases the ad.
        super.onClose(info);
        destroy();
    }

    @Override
    int getAdType() {
        return 4;
    }

}
