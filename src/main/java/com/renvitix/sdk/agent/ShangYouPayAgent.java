package com.renvitix.sdk.agent;

import com.chillyroomsdk.sdkbridge.BasePlayerActivity;
import com.chillyroomsdk.sdkbridge.config.SdkConfig;
import com.chillyroomsdk.sdkbridge.config.UserInfo;
import com.chillyroomsdk.sdkbridge.pay.BasePayAgent;
import com.chillyroomsdk.sdkbridge.util.LogUtil;
import com.telvonix.sdk.unity.TPFUnitySdk;

import org.json.JSONArray;

/**
 * Hands pay requests and order recovery to TPFUnitySdk.
 */
public class ShangYouPayAgent extends BasePayAgent {

    String TAG = "ShangYouPayAgent";
    /**
     * Copies of SYConstants channel ids; keep both in step.
     */
    public static final String HuaWei = "13";
    public static final String HuaWeiTv = "31";
    public static final String HuaWei_Car = "36";
    public static final String HuaWei_Bmw_Car = "37";

    public ShangYouPayAgent() {
    }

    UserInfo userInfo;

    public void callGetHistoryOrders(String params) {
        LogUtil.LogError(TAG, "callGetHistoryOrders" + params);
        // Only game id "1" asks the SDK to resume paid orders; any other game gets "[]" at once.
        if (SdkConfig.getInstance().gameId.equals("1")) {
            TPFUnitySdk.getInstance().resumePaidOrders("");
        } else {
            JSONArray jsonArray = new JSONArray();
            sendMessage("recvHistoryOrders", jsonArray.toString());
        }
    }

    public String callGetPrePayInfo() {
        String prePayInfo = TPFUnitySdk.getInstance().getChannelPrePayInfo();
        LogUtil.LogError(TAG, "callGetPrePayInfo: " + prePayInfo);
        return prePayInfo;
    }

    public void initPay(String renviTixId) {
        LogUtil.LogError(TAG, "callVisitorBindAccount" + renviTixId);
        // Keeps the object referenced at this moment; a later reassignment of
        // BasePlayerActivity.userInfo is not seen here.
        userInfo = BasePlayerActivity.userInfo;
        sendSdkInitSuccess("");
    }

    @Override
    public boolean isPayable(String payLoad) {
        LogUtil.LogError(TAG, "isPayable" + payLoad);
        // Every payload is reported payable.
        return true;
    }

    @Override
    public void onUnPayable(String payLoad) {
        LogUtil.LogError(TAG, "onUnPayable" + payLoad);
    }

    @Override
    public void doPay(String gameData, String gameOrderId, String productId, String cpOrderId, String productName) {
        LogUtil.LogError(TAG, "doPay");
        currentOrder = gameData;
        currentProductId = productId;
        LogUtil.Log(TAG, "SYpay: " + gameData + "," + productName);

        // The SDK pay call runs on the UI thread and receives only productName.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TPFUnitySdk.getInstance().pay(productName);
            }
        });
    }


}
