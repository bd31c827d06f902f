/*
 * Process-wide registry that creates, caches and dispatches ad wrappers keyed by the AdId in each
 * request's info. A load looks up the wrapper for that id or creates one by type, stores it and
 * loads it. Show, close, click and destroy find the same wrapper by id, and show and close report
 * an error through onAdResult when none exists. setActivityListener must run first: it defers
 * initSDK until the user agrees to the protocol and ties the wrappers to activity pause, resume
 * and destroy.
 */
package com.telvonix.sdk.gdtad;

import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GDTAdSDK {

    private static final String TAG = "TPF.GDTAD";
    /**
     * One wrapper per AdId. Entries are only ever added, so reloading an id reuses its wrapper
     * even after destroy or with a different type.
     */
    private final HashMap<String, GDTAbstractAd> mAdMap = new HashMap<>();
    /**
     * AdId of the last type-1 wrapper created. Pause and resume act only on the wrapper stored
     * under this id.
     */
    private String mCurrentSplashPosId = "";
    private static volatile GDTAdSDK sInstance = null;

    private GDTAdSDK() {

    }

    /**
     * Double-checked locking on a volatile field creates exactly one instance, even with
     * concurrent first calls.
     */
    static GDTAdSDK getInstance() {
        if (sInstance == null) {
            synchronized (GDTAdSDK.class) {
                if (sInstance == null) {
                    sInstance = new GDTAdSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * sdk 初始化
     */
    void initSDK() {
        // Personalisation is applied before the SDK is initialised and started.
        setAdPersonalized();
        TPFSdkInfo config = TPFSdk.getInstance().getTpfConfig();
        String appId = config.getString("GDT_Ad_AppID");
        // getInt may return null here, and the channel is set only when a value is present.
        Integer channel = config.getInt("GDT_Ad_Channel");
        TPFLog.d(TAG, "initSDK: appId="+appId+",channelId="+channel);
        GDTAdSdk.initWithoutStart(TPFSdk.getInstance().getApplication(), appId );
        // Start success or failure is only logged. Loads are not blocked or notified either way.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                TPFLog.d(TAG, "onStartSuccess");
            }

            @Override
            public void onStartFailed(Exception e) {
                TPFLog.e(TAG, "onStartFail", e);
            }
        });
        if(channel!=null){
            GlobalSetting.setChannel(channel);
        }
    }

    private void setAdPersonalized() {
        TPFSdkInfo config = TPFSdk.getInstance().getTpfConfig();
        // The config defaults to 0, and the value 2 defers to the locally stored setting. Any
        // final value other than 0 maps to state 1; for example, config 2 with a stored 3 gives 1.
        int adPersonalized = config.getInt("AdPersonalized", 0);
        TPFLog.d(TAG, "adPersonalized read from config:" + adPersonalized);
        // 配置为2时从本地存储读取
        if (adPersonalized == 2)
        {
            adPersonalized = SPUtils.getInstance().getInt("AdPersonalized", 0);
            TPFLog.d(TAG, "adPersonalized read from sp:" + adPersonalized);
        }
        GlobalSetting.setPersonalizedState(adPersonalized == 0? 0 : 1);

    }

    /**
     * 设置用户协议和activity生命周期的监听
     */
    void setActivityListener() {
        // initSDK runs only from this agree callback. Loads issued before agreement reach an ad
        // SDK that has not been initialised.
        TPFSdk.getInstance().setAgreeProtocolListener(new ITPFAgreeProtocolListener() {
            @Override
            public void onAgree() {
                initSDK();
            }
        });
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener(){

            @Override
            public void onPause() {
                // A pause clears the flag, so the resume that follows only re-arms it instead of
                // calling next.
                GDTSplashAdImpl ad = (GDTSplashAdImpl) mAdMap.get(mCurrentSplashPosId);
                if (ad != null) {
                    ad.setCanJump(false);
                }
            }

            @Override
            public void onResume() {
                GDTSplashAdImpl ad = (GDTSplashAdImpl) mAdMap.get(mCurrentSplashPosId);
                if (ad != null) {
                    // next is called only when no pause has cleared the flag since the last
                    // resume. Either way the flag ends true.
                    if (ad.getCanJump()) {
                        ad.next();
                    }
                    ad.setCanJump(true);
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Destroys every cached wrapper but leaves it in the map, so a later load of the
                // same id calls loadAd on that wrapper again.
                Iterator<Map.Entry<String, GDTAbstractAd>> iterator = mAdMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, GDTAbstractAd> entry = iterator.next();
                    entry.getValue().destroy();
                }
            }
        });
    }

    /**
     * 拉取开屏、插屏或激励视频广告
     * @param type 广告类型
     * @param loadInfo sdk参数
     */
    void loadAd(int type, TPFSdkInfo loadInfo) {
        String posId = getPosId(loadInfo);
        GDTAbstractAd wrapper = mAdMap.get(posId);
        // A cached wrapper is reloaded whatever type is passed. The type switch runs only for ids
        // seen for the first time.
        if (wrapper != null){
            wrapper.loadAd(loadInfo);
            return;
        }
        switch (type) {
            case 1:
                mCurrentSplashPosId = posId;
                wrapper = new GDTSplashAdImpl(posId);
                break;
            case 3:
                wrapper = new GDTInterAdImpl(posId);
                break;
            case 5:
                wrapper = new GDTVideoAdImpl(posId);
                break;
            default:
                // Unknown types get an error callback with the caller's type and SdkErrCode -1,
                // and nothing is cached, so a retry goes through the switch again.
                sendAdCallback(type, posId, 10037, "unknown ad type", loadInfo);
                return;
        }

        // 记录广告WRAPPER
        mAdMap.put(posId, wrapper);

        // 拉取广告
        wrapper.loadAd(loadInfo);
    }

    void loadAd(int type, ViewGroup view, TPFSdkInfo loadInfo) {
        String posId = getPosId(loadInfo);
        GDTAbstractAd wrapper = mAdMap.get(posId);
        // The view is used only when the wrapper is first created. A cached wrapper reloads with
        // its original view.
        if (wrapper != null){
            wrapper.loadAd(loadInfo);
            return;
        }
        switch (type) {
            case 4:
                wrapper = new GDTNativeAdImpl(posId, view);
                // 记录广告WRAPPER
                mAdMap.put(posId, wrapper);
                // 拉取广告
                wrapper.loadAd(loadInfo);
                break;
            default:
                TPFLog.e(TAG, "loadAd - not support ad type" + type);
                sendAdCallback(type, posId, 10037, "not support ad type" + type, loadInfo);
                return;
        }

    }

    /**
     * 展示广告
     * @param type 广告类型
     * @param loadInfo sdk参数
     */
    void showAd(int type, TPFSdkInfo loadInfo) {
        String posId = getPosId(loadInfo);
        GDTAbstractAd wrapper = mAdMap.get(posId);
        if (wrapper != null){
            wrapper.showAd(loadInfo);
            return;
        }
        // Showing an id that was never loaded is reported as a failure, with the 10037 code also
        // used for unknown types.
        sendAdCallback(type, posId, 10037, "ad not load", loadInfo);
    }

    /**
     * Payload has the same layout as GDTAbstractAd.sendCallback but takes the type from the caller
     * and fixes SdkErrCode at -1, for cases where no wrapper exists.
     */
    private void sendAdCallback(int type, String posId, int msgCode, String msg, TPFSdkInfo loadInfo){
        JSONObject adRet = new JSONObject();
        try {
            adRet.put("AdId", posId);
            adRet.put("AdType", type);
            adRet.put("AdResult", msg);
            adRet.put("SdkErrCode", -1);
            adRet.put("CpExtra", loadInfo.getString("CpExtra"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFSdk.getInstance().onAdResult(msgCode, msg, null, adRet);

    }

    private String getPosId(TPFSdkInfo loadInfo){
        return loadInfo.getString("AdId");
    }

    /**
     * 点击广告
     * @param loadInfo sdk参数
     */
    public void clickAd(TPFSdkInfo loadInfo) {
        String posId = loadInfo.getString("AdId");
        GDTAbstractAd wrapper = mAdMap.get(posId);
        // Unlike close, a click on an uncached id is silently ignored.
        if (wrapper != null){
            wrapper.click();
        }
    }

    /**
     * 关闭广告
     * @param type 广告类型
     * @param loadInfo sdk参数
     */
    public void closeAd(int type, TPFSdkInfo loadInfo) {
        String posId = loadInfo.getString("AdId");
        GDTAbstractAd wrapper = mAdMap.get(posId);
        if (wrapper != null){
            wrapper.close(loadInfo);
        }else {
            // Closing an uncached id reports the 10038 code, which differs from the code used for
            // a missing wrapper on show.
            sendAdCallback(type, posId, 10038, "ad not load", loadInfo);
        }
    }

    /**
     * 销毁广告
     * @param loadInfo sdk参数
     */
    public void destroyAd(TPFSdkInfo loadInfo) {
        String posId = loadInfo.getString("AdId");
        GDTAbstractAd wrapper = mAdMap.get(posId);
        // The wrapper stays cached, so a later load or show of this id still finds it.
        if (wrapper != null){
            wrapper.destroy();
        }
    }
}
