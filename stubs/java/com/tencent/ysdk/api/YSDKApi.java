/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.AppContext;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKStandIn";
    private static final String PREFS = "ysdk_stand_in_login";

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static IScreenImageCapturer screenCapturer;
    private static boolean debug;
    private static boolean notchSupport;
    private static int payState = 2;

    public static String getVersion() {
        return "stand-in-1.0";
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
        // Starts following the current activity, which the shell's views use.
        AppContext.getInstance();
        Log.d(TAG, "init debug=" + isDebug);
    }

    public static void setNotchSupport(boolean support) {
        notchSupport = support;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + " time=" + time);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /** QQ and WX sign in at once with a new open id; None fails. */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        if (platform == null || platform == ePlatform.None) {
            ret.ret = 1;
            ret.flag = 1002;
            ret.msg = "no platform to sign in with";
        } else {
            String id = platform.name() + "_" + UUID.randomUUID().toString().replace("-", "");
            ret.platform = platform.ordinal();
            ret.open_id = id;
            ret.pf = "standin-" + platform.name();
            ret.pf_key = "pfkey-" + id;
            ret.pay_token = "pay-" + id;
            ret.access_token = "access-" + id;
            ret.msg = "signed in";
            prefs().edit()
                    .putInt("platform", ret.platform)
                    .putString("open_id", ret.open_id)
                    .putString("pf", ret.pf)
                    .putString("pf_key", ret.pf_key)
                    .putString("pay_token", ret.pay_token)
                    .putString("access_token", ret.access_token)
                    .apply();
        }
        notifyLogin(ret);
    }

    /** Answers the remembered sign-in, or flag 3100 when there is none. */
    public static void autoLogin() {
        UserLoginRet ret = loginRecord();
        if (ret == null) {
            ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "no valid login record";
        }
        notifyLogin(ret);
    }

    public static void logout() {
        prefs().edit().clear().apply();
    }

    /** No other account is ever handed in by a wakeup, so there is nothing to switch to. */
    public static boolean switchUser(boolean switchToLaunchUser) {
        return false;
    }

    public static void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        final UserRelationRet ret = new UserRelationRet();
        UserLoginRet login = loginRecord();
        if (login == null) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "nobody is signed in";
        } else {
            PersonInfo person = new PersonInfo();
            person.nickName = "StandIn" + ePlatform.getEnum(login.platform).name() + "User";
            person.openId = login.open_id;
            person.userId = login.open_id;
            person.gender = "";
            person.pictureSmall = "";
            person.pictureMiddle = "";
            person.pictureLarge = "";
            person.province = "";
            person.city = "";
            person.country = "";
            ret.persons.add(person);
            ret.msg = "ok";
        }
        if (listener != null) {
            post(() -> listener.OnRelationNotify(ret));
        }
    }

    /** There is no billing here: answers payState 2 unless a test changed it. */
    public static void buyGoods(String payType, String tokenUrl, byte[] appResData, String ysdkExt,
            final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = payState;
        ret.msg = payState == 2 ? "no billing in the stand-in" : "stand-in pay state " + payState;
        if (listener != null) {
            post(() -> listener.OnPayNotify(ret));
        }
    }

    /** Tests alone call this: sets the payState that the next buyGoods answers carry. */
    public static void setPayStateForTest(int state) {
        payState = state;
    }

    private static UserLoginRet loginRecord() {
        SharedPreferences prefs = prefs();
        if (prefs.getString("open_id", null) == null) {
            return null;
        }
        UserLoginRet ret = new UserLoginRet();
        ret.platform = prefs.getInt("platform", 0);
        ret.open_id = prefs.getString("open_id", null);
        ret.pf = prefs.getString("pf", "");
        ret.pf_key = prefs.getString("pf_key", "");
        ret.pay_token = prefs.getString("pay_token", "");
        ret.access_token = prefs.getString("access_token", "");
        ret.msg = "signed in";
        return ret;
    }

    private static void notifyLogin(final UserLoginRet ret) {
        final UserListener listener = userListener;
        if (listener != null) {
            post(() -> listener.OnLoginNotify(ret));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The project hands the service no context: the shell's AppContext finds the application. */
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
