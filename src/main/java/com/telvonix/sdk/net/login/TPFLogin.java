/*
 * Keeps whether the player is logged in and runs the server check of a channel login. The flag is
 * written by TPFSdk's init and by its login and logout results, and it is read through isLogin
 * from any thread. channelAuth posts asynchronously on OkHttp's threads, and each outcome posts
 * one answer to the main thread, where the current user plug-in receives it.
 */
package com.telvonix.sdk.net.login;

import android.os.Handler;
import android.os.Looper;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.request.ReportRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The player's TPF login: a channel login is verified by the server, and the login state follows
 * the results that TPFSdk reports to the game.
 */
public class TPFLogin {

    private static final String TAG = "TPF.Login";
    private static final TPFLogin INSTANCE = new TPFLogin();

    /**
     * Volatile so a write made on one thread is seen by isLogin on another.
     */
    private volatile boolean login;
    /**
     * Bound to the main looper, so loginCallback runs on the UI thread whatever thread the
     * response arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TPFLogin() {
    }

    public static TPFLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Posts the login detail to the server and hands its answer {ErrorCode, ErrorMsg, Extra} to the
     * user plug-in's loginCallback on the main thread. A failed request or an answer without
     * ErrorCode is handed on as ErrorCode 5.
     */
    public void channelAuth(String loginDetail) {
        // enqueue returns at once; the callbacks below run later on an OkHttp thread.
        OkHttpUtil.getOkHttpClient().newCall(ReportRequest.post("/login/verify", loginDetail))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        TPFLog.e(TAG, "channelAuth: " + e.getMessage());
                        handOn(failure(String.valueOf(e.getMessage())));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // try-with-resources closes the response, which frees its connection, once
                        // the body is read.
                        try (Response r = response) {
                            TPFSdkInfo answer = new TPFSdkInfo(r.body().string());
                            // A 2xx reply whose JSON has ErrorCode is handed on as it is, even
                            // when that ErrorCode reports an error; any other reply becomes a
                            // failure, so a 500 gives "http 500" and a 200 with body {} gives
                            // "http 200".
                            handOn(r.isSuccessful() && answer.contains("ErrorCode") ? answer : failure("http " + r.code()));
                        }
                    }
                });
    }

    private TPFSdkInfo failure(String msg) {
        TPFSdkInfo info = new TPFSdkInfo();
        // Stored as the text "5", which the plug-in can read back through getString or getInt.
        info.put("ErrorCode", "5");
        info.put("ErrorMsg", msg);
        return info;
    }

    private void handOn(final TPFSdkInfo answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The plug-in is looked up when the post runs, so it is whichever one is current
                // then.
                TPFSdk.getInstance().getUser().loginCallback(answer);
            }
        });
    }
}
