/* Stand-in for the game's Unity bridge (host program): what both agents share; see README. */
package com.chillyroomsdk.sdkbridge;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

public class BaseAgent {

    /**
     * The Unity game object that receives the agent's messages.
     */
    public static final String GAME_OBJECT = "SdkBridge";

    public void sendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    public void sendSdkInitSuccess(String message) {
        sendMessage("onSdkInitSuccess", message);
    }

    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
