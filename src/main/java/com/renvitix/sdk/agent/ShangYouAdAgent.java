package com.renvitix.sdk.agent;

import android.text.TextUtils;

import com.chillyroomsdk.sdkbridge.BasePlayerActivity;
import com.chillyroomsdk.sdkbridge.ad.BaseAdAgent;
import com.chillyroomsdk.sdkbridge.util.LogUtil;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards ad load and show requests to TPFUnitySdk by ad id; splash ads load in init, all others
 * through callLoadAllAd.
 */
public class ShangYouAdAgent extends BaseAdAgent {

    String TAG = "ShangYouAdAgent";
    private final String CANSHOWADTABLE = "CANSHOWADTABLE";

    public ShangYouAdAgent() {
    }

    private String adConfigList;

    /**
     * Unknown type names give 0; a null adType throws NullPointerException in the string switch.
     */
    public int GetEnum(String adType) {
        int adEnum = 0;
        switch (adType) {
            case "Splash":
                adEnum = SYConstants.Splash_Ad;
                break;
            case "Banner":
                adEnum = SYConstants.Banner_Ad;
                break;
            case "Interstitial":
                adEnum = SYConstants.Interstitial_Ad;
                break;
            case "Origin":
                adEnum = SYConstants.Origin_Ad;
                break;
            case "RewardVideo":
                adEnum = SYConstants.Video_Ad;
                break;
        }
        return adEnum;
    }


    public String callGetChannelId() {
        return TPFUnitySdk.getInstance().getChannelId();
    }

    /**
     * The boolean overload does nothing; only the int overload reaches the SDK.
     */
    @Override
    public void callSetAdPersonalized(boolean b) {

    }

    public void callSetAdPersonalized(int isPersonal) {
        LogUtil.LogError(TAG, "callSetAdPersonalized = " + isPersonal);
        TPFUnitySdk.getInstance().setAdPersonalized(isPersonal);
    }


    /**
     * Readiness is only a non-empty adMap entry for the id; the ad type is logged but not checked.
     */
    @Override
    public boolean callIsAdReady(String adid, String adtype) {

        LogUtil.LogError(TAG, "callIsAdReady，placeId:" + adid + ",adType:" + adtype);
        String adType = adMap.get(adid);
        boolean canshowad = !TextUtils.isEmpty(adType);
        LogUtil.LogError(TAG, "SPValues = " + adType);
        if (canshowad) {
            LogUtil.LogError(TAG, "callCanShowAd = " + true);
            return canshowad;
        }

        LogUtil.LogError(TAG, "callCanShowAd = " + false + ", placeId = " + adid + ",adType = " + adtype);
        return false;
    }

    @Override
    public void callEntryAdScenario(String adid, String scenes) {

    }

    @Override
    public void callLoadAd(String adid, String adtype) {

        LogUtil.LogError(TAG, "callLoadAd" + adtype);

        // A null or empty id returns without loading anything.
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("AdId", adid);
            // BasePlayerActivity.userInfo must be set first, or this throws NullPointerException,
            // which the JSONException catch does not stop.
            jsonObject.put("UserId", BasePlayerActivity.userInfo.UserId);
            jsonObject.put("Orientation", "0");
            LogUtil.Log(TAG, "doLoadAd: " + jsonObject);
            // The number comes from GetEnum, so an unrecognised adtype is sent as 0.
            TPFUnitySdk.getInstance().loadAd(GetEnum(adtype), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callShowAd(String adid, String adtype) {

        LogUtil.LogError(TAG, "callShowAd, adtype = " + adtype + ",placeId = " + adid);

        if (!TextUtils.isEmpty(adid)) {
            JSONObject jsonObject = new JSONObject();

            try {
                // If put fails the ad is still shown, with an empty JSON object.
                jsonObject.put("AdId", adid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogUtil.Log(TAG, "showAd: " + adtype + "," + jsonObject);
            // This lookup is only logged; showAd uses the adtype argument.
            String adType = adMap.get(adid);
            LogUtil.LogError(TAG, "getAdType = " + adType);
            TPFUnitySdk.getInstance().showAd(GetEnum(adtype), jsonObject.toString());
        } else {
            LogUtil.LogError(TAG, "showAd: " + (adid == null ? "adid is null" : "adid is not null"));
        }
    }

    @Override
    public void callLoadAllAd(String adLists) {
        LogUtil.Log(TAG, "|||||||||||||||||||这个是列表" + adLists);

        try {
            JSONArray jsonArray = new JSONArray(adLists);
            for (int i = 0; i < jsonArray.length(); i++) {
                String adtype = jsonArray.getJSONObject(i).getString("adType");
                String adid = jsonArray.getJSONObject(i).getString("adId");

                if (adtype.equals("Splash")) {
                    LogUtil.Log(TAG, "剔除了开屏广告");
                } else {
                    callLoadAd(adid, adtype);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callSyncAdConfigs(String adConfigs) {
        super.callSyncAdConfigs(adConfigs);
        adConfigList = adConfigs;
    }


    @Override
    public void init(String sdkInitData) {
        // Success is reported before the synced config is parsed, so a parse failure does not
        // change what callers were told.
        sendSdkInitSuccess("");
        LogUtil.Log(TAG, "adConfigList: " + adConfigList);
        try {
            JSONArray jsonArray = new JSONArray(adConfigList);
            for (int i = 0; i < jsonArray.length(); i++) {
                String adtype = jsonArray.getJSONObject(i).getString("adType");
                String adid = jsonArray.getJSONObject(i).getString("adId");

                // Only splash ads load here; the rest wait for callLoadAllAd.
                if (adtype.equals("Splash")) {
                    LogUtil.Log(TAG, "调用了加载开屏广告");
                    //加载开屏广告
                    callLoadAd(adid, adtype);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
