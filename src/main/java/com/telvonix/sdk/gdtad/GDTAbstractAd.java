/*
 * Base for ad wrappers that each serve one position id and turn ad lifecycle events into result
 * messages for the host SDK. Subclasses implement loading, showing, destroying and getAdType, and
 * call the package-private on* hooks from their ad listeners. Each hook logs the event and passes
 * a fixed message code and text to sendCallback. sendCallback builds a JSON payload and hands it
 * to TPFSdk.onAdResult. click and close do nothing here unless a subclass overrides them.
 */
package com.telvonix.sdk.gdtad;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GDTAbstractAd {

    private static final String TAG = "TPF.GDTAD";
    /**
     * Position id this wrapper serves. GDTAdSDK keys its wrapper map by the same value, and every
     * callback reports it as AdId.
     */
    String posId;
    /**
     * 拉取广告
     * @param info sdk参数
     */
    public abstract void loadAd(TPFSdkInfo info);

    /**
     * 展示广告
     * @param info sdk参数
     */
    public abstract void showAd(TPFSdkInfo info);

    /**
     * 点击广告
     */
    public void click(){

    }

    /**
     * 关闭广告
     * @param info 拉广告sdk参数
     */
    public void close(TPFSdkInfo info){

    }

    /**
     * 销毁广告
     */
    public abstract void destroy();

    /**
     * Reported as AdType in every payload and prefixed to the log lines. GDTInterAdImpl returns 3,
     * the same type GDTAdSDK.loadAd uses to create it.
     */
    abstract int getAdType();

    void onReady(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, getAdType()+"ad ready");
        sendCallback(10030, "ad ready", 0, loadInfo);
    }

    void onReady(TPFSdkInfo loadInfo, JSONObject adInfo){
        TPFLog.d(TAG, getAdType()+"ad ready");
        sendCallback(10030, "ad ready", 0, loadInfo, adInfo);
    }

    void onShow(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, getAdType()+"ad show");
        sendCallback(10031, "ad show", 0, loadInfo);
    }

    void onClick(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, getAdType()+"ad click");
        sendCallback(10032, "ad click", 0, loadInfo);
    }

    void onComplete(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, getAdType()+"ad complete");
        sendCallback(10033, "ad complete", 0, loadInfo);
    }

    void onClose(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, getAdType()+"ad close");
        sendCallback(10035, "ad close", 0, loadInfo);
    }

    /**
     * Forwards the ad SDK's own error code as SdkErrCode. The success hooks always send 0.
     */
    void onFail(String msg, int gdtErrCode, TPFSdkInfo loadInfo){
        TPFLog.e(TAG, getAdType()+"ad load fail:" + msg);
        sendCallback(10037, msg, gdtErrCode, loadInfo);
    }

    /**
     * Same payload as onFail but with message code 10036 instead of 10037, so the two kinds of
     * failure reach the caller under separate codes.
     */
    void onError(String msg, int gdtErrCode, TPFSdkInfo loadInfo){
        TPFLog.e(TAG, getAdType()+"ad ad error:" + msg);
        sendCallback(10036, msg, gdtErrCode, loadInfo);
    }

    void onReward(TPFSdkInfo loadInfo){
        TPFLog.d(TAG, posId + " onReward");
        sendCallback(10034, "ad reward", 0, loadInfo);
    }

    /**
     * Passes no ad content, so the payload has no AdContent key.
     */
    private void sendCallback(int msgCode, String msg, int gdtErrCode, TPFSdkInfo loadInfo){
        sendCallback(msgCode, msg, gdtErrCode, loadInfo, null);
    }

    /**
     * A JSONException from any put is only printed, and the partly filled object is still sent.
     * CpExtra is copied from the load info so the caller can match each result to its request.
     */
    private void sendCallback(int msgCode, String resultStr, int sdkErrCode, TPFSdkInfo loadInfo, JSONObject adInfo){
        JSONObject adRet = new JSONObject();
        try {
            adRet.put("AdId", posId);
            adRet.put("AdType", getAdType());
            adRet.put("AdResult", resultStr);
            adRet.put("SdkErrCode", sdkErrCode);
            if (adInfo != null)
                adRet.put("AdContent", adInfo.toString());
            adRet.put("CpExtra", loadInfo.getString("CpExtra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFSdk.getInstance().onAdResult(msgCode, resultStr, null, adRet);

    }
}
