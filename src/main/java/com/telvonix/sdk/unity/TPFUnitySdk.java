/*
 * Bridge between the game and TPFSdk: calls take JSON text, which is parsed into TPFSdkInfo before
 * it reaches the plug-ins, and their boolean results are not passed back. Results reach the game
 * only through sendResult, which builds one JSON object and sends it with UnitySendMessage,
 * calling the method named by the listener argument on the callback object. resumePaidOrders is
 * the one call that goes straight to the server instead of to a plug-in.
 */
package com.telvonix.sdk.unity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.request.ReportRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls that the game makes through its agents, taking and giving JSON text, and the way
 * results reach the game: UnitySendMessage to the callback object with
 * {"ErrorCode", "ErrorMsg", "Extra"} (and "CommonEventKey" for OnCommonResult).
 */
public class TPFUnitySdk {

    private static final String TAG = "TPF.Unity";
    /**
     * Name of the Unity game object that receives the results.
     */
    public static final String CALLBACK_OBJECT = "TPFSdkCallback";
    private static final TPFUnitySdk INSTANCE = new TPFUnitySdk();

    private TPFUnitySdk() {
    }

    public static TPFUnitySdk getInstance() {
        return INSTANCE;
    }

    public String getChannelId() {
        // Null when the config has no ChannelId.
        return TPFSdk.getInstance().getTpfConfig().getString("ChannelId");
    }

    /**
     * The player agreed to the privacy terms.
     */
    public void agreeProtocol() {
        TPFSdk.getInstance().onAgreeProtocol();
    }

    /**
     * Stored where the ad plug-in reads it when the config's AdPersonalized is 2.
     */
    public void setAdPersonalized(int isPersonal) {
        // Stored as given; no range check is made here.
        SPUtils.getInstance().put("AdPersonalized", isPersonal);
    }

    public void loadAd(int type, String loadInfo) {
        // Text that is not a JSON object still reaches the plug-in, as an empty info; the result
        // of TPFSdk.loadAd is dropped.
        TPFSdk.getInstance().loadAd(type, new TPFSdkInfo(loadInfo));
    }

    public void showAd(int type, String showInfo) {
        TPFSdk.getInstance().showAd(type, new TPFSdkInfo(showInfo));
    }

    public void pay(String payInfo) {
        // Whether pay was accepted is not returned here; the outcome reaches the game as
        // OnPayResult through TPFSdk.onPayResult.
        TPFSdk.getInstance().pay(new TPFSdkInfo(payInfo));
    }

    public String getChannelPrePayInfo() {
        // An empty string when the pay plug-in does not support payInfo.
        return TPFSdk.getInstance().getPrePayInfo();
    }

    /**
     * Asks the server for orders that were paid and not yet delivered. The game receives
     * OnCommonResult with CommonEventKey_ResumePaidOrders: 53 with the orders as Extra, or 54.
     */
    public void resumePaidOrders(String params) {
        // The body is {"ChannelId": ..., "Extra": params}, with params sent as text rather than
        // parsed; a null ChannelId is left out.
        JSONObject body = new JSONObject();
        try {
            body.put("ChannelId", getChannelId());
            body.put("Extra", params);
        } catch (JSONException e) {
            TPFLog.e(TAG, "resumePaidOrders", e);
        }
        OkHttpUtil.getOkHttpClient().newCall(ReportRequest.post("/order/paid", body.toString()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Runs on an OkHttp thread, so sendResult is called from there too.
                        sendPaidOrders(54, String.valueOf(e.getMessage()), null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try (Response r = response) {
                            String text = r.body().string();
                            // A non-2xx status gives 54 with "http" and the code, for example
                            // "http 404", whatever the body says.
                            if (!r.isSuccessful()) {
                                sendPaidOrders(54, "http " + r.code(), null);
                                return;
                            }
                            // A 2xx body must be a JSON array, which goes as Extra; a body such as
                            // {} throws JSONException and gives 54 "bad answer".
                            sendPaidOrders(53, "success", new JSONArray(text));
                        } catch (JSONException e) {
                            sendPaidOrders(54, "bad answer", null);
                        }
                    }
                });
    }

    private void sendPaidOrders(int code, String msg, Object orders) {
        sendResult("OnCommonResult", "CommonEventKey_ResumePaidOrders", code, msg, orders);
    }

    /**
     * Sends one result to the game; a null extra is sent as "".
     */
    public void sendResult(String listener, String eventKey, int code, String msg, Object extra) {
        JSONObject result = new JSONObject();
        try {
            // The key is added only for common results, so the other listeners get three fields.
            if (eventKey != null) {
                result.put("CommonEventKey", eventKey);
            }
            result.put("ErrorCode", code);
            result.put("ErrorMsg", msg);
            // Extra may be a JSONObject, a JSONArray or any other value JSONObject accepts; null
            // becomes "" so the field is present.
            result.put("Extra", extra == null ? "" : extra);
        } catch (JSONException e) {
            TPFLog.e(TAG, "sendResult", e);
        }
        // Sent even when building the object failed partway, carrying whatever fields were put
        // before the failure.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, listener, result.toString());
    }
}
