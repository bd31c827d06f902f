/*
 * Connects the TPF SDK facade to Tencent YSDK for login, payment and sharing, in one of two modes
 * chosen by isCompatible. YSDK setup waits until the user agrees to the protocol, then registers
 * the shared YSDKCallback and a share callback. Login starts with YSDK auto-login. On success the
 * result goes either to channel verification or, in compatible mode, to a platform check and a
 * user info query. On failure the code falls back to a login dialog or an explicit platform login.
 * The saved login result and the tokenInvalid flag gate payment parameters, and pay stores order
 * fields that the pay result report reads back.
 */
package com.telvonix.sdk.ysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.ITPFAgreeProtocolListener;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.telvonix.sdk.util.TPFUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class TencentSDK {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TencentSDK instance;

    /**
     * One listener object shared as the YSDK user, Bugly, anti-addiction, user info query and
     * purchase callback.
     */
    private final YSDKCallback callback = new YSDKCallback();

    /**
     * QQ_LOGIN selects QQ, and any other value, including null, selects WeChat. It is cleared on
     * several failure paths and before user info is queried.
     */
    private volatile String loginType; // 用户点击的登录类型
    private static final String QQ_LOGIN = "1";
    /**
     * True between a login request and its first result, so a failure in that window triggers the
     * fallback login UI instead of an error report.
     */
    private final AtomicBoolean loginStatus = new AtomicBoolean(false); // 标识自动登录，用于用户处于非授权状态下，回退至主页面
    private Dialog mLoginDialog; // 登录界面Dialog
    /**
     * Null until handleLoginSuccess stores a result. Read by getPrePayInfo, addPayInfoForLogin and
     * onQueryRelationResult.
     */
    private volatile UserLoginRet mLoginRet; // 保存登录结果
    private static final String TAG = "TPF_YSDK"; // 输出日志
    /**
     * The order fields and tokenUrl are written by getPayParam and read by sendPayCallback, so
     * only the latest pay call's values are kept; a second pay before the first result overwrites
     * them.
     */
    private String orderId;
    private String productId;
    private String amount;
    private String tokenUrl; // 支付参数
    /**
     * Set when a logged-in session reports an invalid or token-related login error, and cleared
     * when verification succeeds; while it is set, getPrePayInfo returns an empty string.
     */
    private volatile boolean tokenInvalid;

    /**
     * Bound to the main looper so the toast can be posted from any thread; every message shows the
     * same expired-login toast.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(TPFSdk.getInstance().getApplication(), "登录状态已失效，请尝试重新登录后购买", Toast.LENGTH_LONG).show();
        }
    };

    private TencentSDK() {}

    /**
     * The unsynchronized check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads from both constructing it.
     */
    static TencentSDK getInstance() {
        if (instance == null) {
            synchronized (TencentSDK.class) {
                if (instance == null) {
                    instance = new TencentSDK();
                }
            }
        }

        return instance;
    }

    /**
     * Must run before login so YSDK gets initialized once the protocol is agreed and activity
     * results reach YSDK; the resume hook re-runs auto-login only for a logged-in user with
     * network.
     */
    void registerActivityLifecycle() {
        initSdk();

        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                // 已登录且网络可用时重新自动登录
                if (TPFLogin.getInstance().isLogin() && TPFDevice.isNetworkAvailable()) {
                    YSDKApi.autoLogin();
                    YSDKApi.setAntiAddictGameStart();
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Forwards every activity result so YSDK can complete flows it started in other
                // activities.
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    private void initSdk() {
        // All YSDK setup is deferred to onAgree, so no YSDK init or listener call happens before
        // the user accepts the protocol.
        TPFSdk.getInstance().setAgreeProtocolListener(new ITPFAgreeProtocolListener() {
            @Override
            public void onAgree() {
                TPFLog.d(TAG, "协议已同意，准备初始化, version:" + YSDKApi.getVersion());

                // YSDK 初始化
                YSDKApi.init(false);
                YSDKApi.setNotchSupport(true);

                // 设置用户票据变更监听、异常信息监听
                YSDKApi.setUserListener(callback);

                // 设置Bugly信息监听器，用于回传sdk对Bugly采集的信息
                YSDKApi.setBuglyListener(callback);

                // 设置防沉迷监听器
                YSDKApi.setAntiAddictListener(callback);

                // 兼容渠道下设置截屏回调
                setScreenCaptureCallback();

                // 设置分享回调
                ShareApi.getInstance().regShareCallBack(
                        new ShareCallBack() {

                            // Share results map to TPF codes 12 for success, 13 for error and 16
                            // for cancel, each carrying YSDK's extInfo.
                            @Override
                            public void onSuccess(ShareRet shareRet) {
                                TPFLog.d(TAG, "shareOnSuccess");
                                TPFSdk.getInstance().onShareResult(
                                        12,
                                        "", shareExtraInfo(shareRet));
                            }

                            @Override
                            public void onError(ShareRet shareRet) {
                                TPFLog.e(TAG, "shareOnError:"
                                        + shareRet.toString());
                                TPFSdk.getInstance().onShareResult(
                                        13,
                                        "fail", shareExtraInfo(shareRet));
                            }

                            @Override
                            public void onCancel(ShareRet shareRet) {
                                TPFLog.w(TAG, "shareCancel:" + shareRet.toString());
                                TPFSdk.getInstance().onShareResult(
                                        16,
                                        "分享取消！", shareExtraInfo(shareRet));
                            }
                        });
            }
        });
    }

    /**
     * Marks the request as pending before autoLogin so handleLoginExcept sends a failure to
     * handleAutoLoginFail; loginType is left as it was.
     */
    void login() {
        TPFLog.d(TAG, "invoke login");
        loginStatus.set(true);
        YSDKApi.autoLogin();
    }

    /* 跳转到登录界面 */
    private void launchLoginPage() {
        // Created on first use and reused for later shows.
        if (null == mLoginDialog) {
            mLoginDialog = new TencentLoginDialog();
        }
        mLoginDialog.show();
    }

    /**
     * ErrorCode 4 counts as verified: tokenInvalid is cleared and payment login details are added
     * to Extra before code 4 is reported; any other value reports 5.
     */
    void loginCallback(TPFSdkInfo data) {
        if (data.getInt("ErrorCode") == 4) {
            tokenInvalid = false;
            addPayInfoForLogin(data);
            TPFLog.d(TAG, "loginCallback: verify success");
            TPFSdk.getInstance().onLoginResult(4, "success", data);
        } else {
            TPFSdk.getInstance().onLoginResult(5, "verify fail", data);
        }
    }

    private void addPayInfoForLogin(TPFSdkInfo data) {
        final JSONObject extraObj = data.getJson("Extra");
        try {
            // Uses the saved mLoginRet, so this depends on handleLoginSuccess having stored a
            // result.
            extraObj.put("SdkLoginDetail", getPayInfoObject(mLoginRet));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports logout code 8 right after asking YSDK to log out, without waiting for a YSDK result.
     */
    void logout() {
        YSDKApi.logout();
        onLogout();
    }

    private void onLogout() {
        TPFSdkInfo cpInfo = new TPFSdkInfo();
        cpInfo.put("SdkErrCode",  "0");
        cpInfo.put("SdkErrMsg",  "success");

        TPFSdk.getInstance().onLogoutResult(8, "success", cpInfo);
    }

    /**
     * Compatible mode always goes to onDdzYSDKLoginSuccess. Otherwise a repeat success for an
     * already logged-in TPF user, such as one from the onResume auto-login, is only logged, and a
     * first success is sent for channel verification.
     */
    void handleLoginSuccess(UserLoginRet ret) {
        loginStatus.set(false);
        mLoginRet = ret;

        if (isCompatible()) {
            onDdzYSDKLoginSuccess(ret);
        } else if (TPFLogin.getInstance().isLogin()) {
            TPFLog.w(TAG, "已经登录成功");
        } else {
            loginAuth(ret);
        }
    }

    /**
     * For a logged-in user the error is only recorded as a loginFail event, and tokenInvalid is
     * set when the flag is MSG_YSDK_LOGIN_INVALID or msg mentions token. Otherwise YSDK is logged
     * out, and either the fallback login UI is shown for a pending request or failure code 5 is
     * reported with the raw flag and message.
     */
    void handleLoginExcept(UserLoginRet ret, String errorMessage) {
        if (TPFLogin.getInstance().isLogin()) {
            if (ret.flag == YSDKCallback.MSG_YSDK_LOGIN_INVALID || (ret.msg != null && ret.msg.contains("token"))) {
                tokenInvalid = true;
            }

            reportEvent(Integer.toString(ret.flag), ret.msg);
        } else {
            YSDKApi.logout();
            if (loginStatus.get()) {
                loginStatus.set(false);
                handleAutoLoginFail();
            } else {
                loginType = null;
                TPFSdkInfo data = new TPFSdkInfo();
                data.put("SdkErrCode", String.valueOf(ret.flag));
                data.put("SdkErrMsg", ret.msg);
                data.put("SdkLoginDetail", ret.toString());
                TPFSdk.getInstance().onLoginResult(5, errorMessage, data);
            }
        }
    }

    /**
     * Packs platform, open id, pay token, pf values and access token as a JSON string under
     * SdkLoginDetail and hands it to TPFLogin channel authentication.
     */
    private void loginAuth(UserLoginRet loginRet) {
        try {
            TPFSdkInfo cpInfo = new TPFSdkInfo();
            JSONObject loginDetailInfo = new JSONObject();
            loginDetailInfo.put("platform", loginRet.platform);
            loginDetailInfo.put("openid", loginRet.open_id);
            loginDetailInfo.put("openkey", loginRet.getPayToken());
            loginDetailInfo.put("pf", loginRet.pf);
            loginDetailInfo.put("pfkey", loginRet.pf_key);
            loginDetailInfo.put("accessToken", loginRet.getAccessToken());
            cpInfo.put("SdkLoginDetail", loginDetailInfo.toString());
            TPFLogin.getInstance().channelAuth(cpInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void switchLogin() {
        // If switchUser(true) returns false, the code falls back to a full logout so TPF still
        // gets a logout result.
        boolean optSucc = YSDKApi.switchUser(true);
        if (!optSucc) {
            TPFLog.d(TAG, "switchLogin and letUserLogout");
            logout();
        }
    }


    /**
     * Copies the volatile field once so the checks and the JSON build all use the same login
     * result. Example: flag MSG_YSDK_LOGIN_SUCC with tokenInvalid false returns the JSON, while a
     * null result or an invalid token posts the toast and returns an empty string.
     */
    String getPrePayInfo() {
        UserLoginRet loginRet = this.mLoginRet;
        if (null != loginRet && loginRet.flag == YSDKCallback.MSG_YSDK_LOGIN_SUCC && !tokenInvalid) {
            final JSONObject data = getPayInfoObject(loginRet);
            return data.toString();
        } else {
            handler.sendEmptyMessage(1);
            return "";
        }
    }

    /**
     * On a JSONException the object is returned partly filled.
     */
    private JSONObject getPayInfoObject(UserLoginRet ret) {
        final JSONObject data = new JSONObject();

        try {
            data.put("open_id", ret.open_id);

            // QQ 登录使用 payToken，其余使用 accessToken
            if (ret.platform == 1) {
                data.put("open_key", ret.getPayToken());
            } else {
                data.put("open_key", ret.getAccessToken());
            }

            data.put("third_pf", ret.pf);
            data.put("third_pfkey", ret.pf_key);
            data.put("yyb_login_type", ret.platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * getPayParam must run first because it sets the tokenUrl passed here and the order fields
     * that onPayResult reports. payType is "2" in compatible mode and "1" otherwise.
     */
    void pay(TPFSdkInfo payInfo) {
        getPayParam(payInfo);

        // 空的附加支付数据
        byte[] data = new byte[0];

        String payType = isCompatible() ? "2" : "1";
        YSDKApi.buyGoods(payType, tokenUrl, data, "", callback);
    }

    private void getPayParam(TPFSdkInfo payInfo) {
        try {
            // Outside compatible mode, each key of the Extra JSON string is copied into payInfo as
            // a string. Example: Extra {"TokenUrl":"u"} puts TokenUrl "u" into payInfo, which is
            // then read as tokenUrl.
            if (!isCompatible() && payInfo.contains("Extra")) {
                String extra = payInfo.getString("Extra");
                if (null != extra && extra.length() > 0) {
                    JSONObject object = new JSONObject(extra);
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        payInfo.put(key, String.valueOf(object.get(key)));
                    }
                }
            }

            // A malformed Extra is only logged, and the order fields below are still read.
            TPFLog.d(TAG, "支付参数解析：" + payInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        orderId = payInfo.getString("OrderId");
        productId = payInfo.getString("ProductId");
        amount = payInfo.getString("Amount");

        // Compatible mode takes the token from SdkExtra and the other mode from TokenUrl.
        if (isCompatible()) {
            tokenUrl = payInfo.getString("SdkExtra");
        } else {
            tokenUrl = payInfo.getString("TokenUrl");
        }
    }

    /**
     * When ret is 0 the payment flow ran, so payState decides: 0 reports 10, 1 reports cancel code
     * 10082, and anything else reports 11. A non-zero ret is classified by flag: 4001 is a cancel
     * (10082), and every other flag reports 11 with its own message. Example: ret 0 with payState
     * 2 gives code 11 and SdkErrCode "2".
     */
    void onPayResult(PayRet ret) {
        TPFLog.d(TAG, "onPayResult:" + ret);
        switch (ret.ret) {
            case 0: {
                switch (ret.payState) {
                    case 0: {
                        sendPayCallback(10, "success", ret.payState, "success");
                        break;
                    }
                    case 1: { // 调起支付后用户放弃支付
                        sendPayCallback(10082, "cancel", ret.payState, "cancel");
                        break;
                    }
                    case 2: { // 调起支付后支付出错
                        sendPayCallback(11, "fail", ret.payState, "error");
                        break;
                    }
                    default: {
                        sendPayCallback(11, "fail", ret.payState, "unknown");
                        break;
                    }
                }
                break;
            }
            default: { // 支付过程有异常
                switch (ret.flag) {
                    case YSDKCallback.MSG_YSDK_LOGIN_INVALID: {
                        sendPayCallback(11, "fail", ret.flag, "token invalid");
                        break;
                    }
                    case 4002: {
                        sendPayCallback(11, "fail", ret.flag, "param error");
                        break;
                    }
                    case 4001: {
                        sendPayCallback(10082, "cancel", ret.flag, "cancel");
                        break;
                    }
                    default: {
                        sendPayCallback(11, "fail", ret.flag, "error");
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * payState carries either the pay state or the error flag and is reported as SdkErrCode; the
     * order fields come from the last getPayParam.
     */
    private void sendPayCallback(int retCode, String retMsg, int payState, String msg) {
        TPFSdkInfo payInfo = new TPFSdkInfo();
        payInfo.put("OrderId", orderId);
        payInfo.put("ProductId", productId);
        payInfo.put("Amount", amount);
        payInfo.put("SdkErrMsg", msg);
        payInfo.put("SdkErrCode", Integer.toString(payState));
        TPFSdk.getInstance().onPayResult(retCode, retMsg, payInfo);
    }

    /**
     * Compatible mode retries with an explicit QQ or WeChat login chosen by loginType; otherwise
     * the user gets the login dialog.
     */
    private void handleAutoLoginFail() {
        if (isCompatible()) {
            if (QQ_LOGIN.equals(loginType)) {
                YSDKApi.login(ePlatform.QQ);
            } else {
                YSDKApi.login(ePlatform.WX);
            }
        } else {
            launchLoginPage();
        }
    }

    /**
     * Records a login failure for an already logged-in user under event tpf_3004 instead of a
     * login result.
     */
    private void reportEvent(String eventClass, String msg) {
        TPFSdkInfo data = new TPFSdkInfo();
        data.put("eventId", "tpf_3004");
        data.put("eventType", "loginFail");
        data.put("eventClass", eventClass);
        data.put("extra", msg);
        TPFEventAgent.eventReport("user_event", data);
    }

    /**
     * Platform "8" uses the generic share, "1" WeChat and "4" QQ, with scene 0 for friends and 1
     * for timeline or Qzone; other platform or scene values share nothing.
     */
    void share(TPFSdkInfo shareInfo) {
        String platform = shareInfo.getString("platform");
        Integer scene = shareInfo.getInt("scene");
        switch (platform) {
            case "8": {
                YSDKShareUtils.share(shareInfo);
                break;
            }
            case "1": {
                if (scene == 0) {
                    YSDKShareUtils.share2WxFriend(shareInfo);
                } else if (1 == scene) {
                    YSDKShareUtils.share2WxTimeline(shareInfo);
                }
                break;
            }
            case "4": {
                if (scene == 0) {
                    YSDKShareUtils.share2QqFriend(shareInfo);
                } else if (1 == scene) {
                    YSDKShareUtils.share2Qzone(shareInfo);
                }
                break;
            }
        }
    }

    private TPFSdkInfo shareExtraInfo(ShareRet ret) {
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("extraInfo", ret.extInfo);
        return info;
    }

    /**
     * Works like login but also stores the platform choice, which handleAutoLoginFail and
     * onDdzYSDKLoginSuccess use to pick QQ or WeChat.
     */
    void loginWithPlatform(String loginType) {
        loginStatus.set(true);
        this.loginType = loginType;
        YSDKApi.autoLogin();
    }

    /* 兼容渠道登录成功后的处理 */
    public void onDdzYSDKLoginSuccess(final UserLoginRet loginRet) {
        // A non-zero ret logs out and reports code 5 with the raw flag and message.
        if (loginRet.ret != 0) {
            loginType = null;
            TPFLog.d(TAG, "onDDZLoginCallback: ret != RET_SUCC,logout");
            logout();
            TPFSdkInfo data = new TPFSdkInfo();
            data.put("SdkErrCode", String.valueOf(loginRet.flag));
            data.put("SdkErrMsg", loginRet.msg);
            data.put("SdkLoginDetail", loginRet.toString());
            TPFSdk.getInstance().onLoginResult(5, "login failed", data);
        } else {
            // The user is already logged in to TPF, so platform checks are skipped and user info
            // is refreshed.
            if (TPFLogin.getInstance().isLogin()) {
                getUserInfo(loginRet);
            } else {
                // Stays None unless the record is a successful login, so a failed record always
                // leads to an explicit login.
                ePlatform pf = ePlatform.None;
                if (loginRet.flag == YSDKCallback.MSG_YSDK_LOGIN_SUCC) {
                    pf = ePlatform.getEnum(loginRet.platform);
                    TPFLog.d(TAG, "getLoginRecord = succ before login. platform = " + loginRet.platform);
                }

                // Example: loginType "1" with a stored QQ record reuses that record, while
                // loginType "1" with a WeChat record or no valid record starts a QQ login.
                ePlatform pref = QQ_LOGIN.equals(loginType) ? ePlatform.QQ : ePlatform.WX;
                if (pref == pf) {
                    TPFLog.d(TAG, "already have valid platform = " + loginRet.platform);
                    getUserInfo(loginRet);
                } else {
                    TPFLog.d(TAG, "platform = None. now login .... Now type="
                            + loginType);
                    if (QQ_LOGIN.equals(loginType)) {
                        YSDKApi.login(ePlatform.QQ);
                    } else {
                        YSDKApi.login(ePlatform.WX);
                    }
                }
            }
        }
    }

    /**
     * Clears loginType so later logins start with no platform preference. The platform number
     * indexes ePlatform.values(), unlike the getEnum lookup above.
     */
    private void getUserInfo(UserLoginRet loginRet) {
        loginType = null;
        YSDKApi.queryUserInfo(ePlatform.values()[loginRet.platform], callback);
    }

    /**
     * Needs mLoginRet from handleLoginSuccess. An empty or missing persons list logs out and
     * reports code 5; otherwise code 4 is reported with the login tokens, and the first person's
     * profile is nested as userInfo inside SdkLoginDetail.
     */
    public void onQueryRelationResult(final UserRelationRet relationRet) {
        try {
            UserLoginRet loginRet = this.mLoginRet;

            if (null == relationRet.persons || relationRet.persons.size() <= 0) {
                TPFLog.e(TAG,
                        "onQueryRelationResult: login is invalid or relationRet.persons is bad, call logout");
                logout();

                TPFSdkInfo data = new TPFSdkInfo();
                data.put("SdkErrCode", String.valueOf(loginRet.flag));
                data.put("SdkErrMsg", loginRet.msg);
                data.put("SdkLoginDetail", loginRet.toString());

                TPFSdk.getInstance().onLoginResult(5,
                        "login is invalid or relationRet.persons is bad", data);
                return;
            }

            TPFSdkInfo data = new TPFSdkInfo();
            data.put("SdkErrCode", String.valueOf(loginRet.flag));
            data.put("SdkErrMsg", loginRet.msg);
            data.put("SdkPlayerId", loginRet.open_id);
            data.put("SdkToken", loginRet.getPayToken());

            PersonInfo info = relationRet.persons.firstElement();
            final JSONObject userInfo = new JSONObject();
            userInfo.put("nick_name", info.nickName);
            userInfo.put("open_id", info.openId);
            userInfo.put("userId", info.userId);
            userInfo.put("gender", info.gender);
            userInfo.put("picture_small", info.pictureSmall);
            userInfo.put("picture_middle", info.pictureMiddle);
            userInfo.put("picture_large", info.pictureLarge);
            userInfo.put("province", info.province);
            userInfo.put("city", info.city);
            userInfo.put("country", info.country);

            final JSONObject loginDetailInfo = new JSONObject();
            loginDetailInfo.put("platform", loginRet.platform);
            loginDetailInfo.put("openid", loginRet.open_id);
            loginDetailInfo.put("openkey", loginRet.getPayToken());
            loginDetailInfo.put("pf", loginRet.pf);
            loginDetailInfo.put("pfkey", loginRet.pf_key);
            loginDetailInfo.put("accessToken", loginRet.getAccessToken());
            loginDetailInfo.put("userInfo", userInfo);

            data.put("SdkLoginDetail", loginDetailInfo.toString());
            TPFSdk.getInstance().onLoginResult(4, "login successfully", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setScreenCaptureCallback() {
        // Only compatible mode installs a screen capturer.
        if (isCompatible()) {
            YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
                @Override
                public Bitmap caputureImage() {
                    String screenShotPath = "";
                    Activity activity = TPFSdk.getInstance().getContext();

                    // Calls a getScreenShot method by reflection on the current activity, waits
                    // one second, then reads the file from the app files directory; any exception
                    // returns null.
                    try {
                        Class<?> classType = Class
                                .forName("com.nearme.ddz.activity.MainActivity");
                        Method getScreenShotMethod = classType
                                .getDeclaredMethod("getScreenShot"); // 获取自定义的截屏方法
                        getScreenShotMethod.setAccessible(true);
                        getScreenShotMethod.invoke(activity);
                        Thread.sleep(1000);
                        screenShotPath = activity.getFilesDir().getAbsolutePath()
                                + "/ddzscreenshot.jpg";
                    } catch (Exception ex) {
                        TPFLog.d(TAG, "Unable to read system properties");
                        return null;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(screenShotPath); // 得到的是完整屏幕截图
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    // Recompresses at quality 90, 80, 70 and lower until the JPEG is at most 100
                    // KB by integer division. Example: 250 KB at quality 100 leads to a 90
                    // attempt, and the loop repeats while the size still exceeds 100 KB.
                    int quality = 90;
                    while (baos.toByteArray().length / 1024 > 100) {
                        baos.reset();// 清空baos
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        quality -= 10;// 每次都减少10
                    }

                    Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
                            baos.toByteArray()), null, null); // 把ByteArrayInputStream数据生成图片
                    Bitmap zoomedBitmap = zoomImage(newBitmap);// 缩放至固定尺寸
                    // Both intermediate bitmaps are recycled because only the scaled copy is
                    // returned.
                    bitmap.recycle();
                    newBitmap.recycle();
                    return zoomedBitmap;
                }
            });
        }
    }

    /**
     * Scales any input to 1152 by 786 pixels regardless of aspect ratio. Example: 2304 by 1572
     * scales by 0.5 on both axes, while 1080 by 1920 is stretched horizontally and squashed
     * vertically.
     */
    Bitmap zoomImage(Bitmap bgimage) {
        float originWidth = bgimage.getWidth();
        float originHeight = bgimage.getHeight();

        // 用于设置缩放的分辨率
        Matrix matrix = new Matrix();
        matrix.postScale(1152 / originWidth, 786 / originHeight);

        return Bitmap.createBitmap(bgimage, 0, 0, (int) (originWidth),
                (int) (originHeight), matrix, true);
    }

    /**
     * Outside compatible mode, share is reported unsupported even though it is listed; every other
     * method is looked up in the list.
     */
    boolean isSupportMethod(String[] supportedMethods, String method) {
        if (isCompatible()) {
            return TPFUtil.contain(supportedMethods, method);
        } else {
            if ("share".equals(method)) {
                return false;
            } else {
                return TPFUtil.contain(supportedMethods, method);
            }
        }
    }

    /**
     * Compatible mode is chosen only when tpf_payment_pattern equals -1; a missing value defaults
     * to 0 and selects the normal mode.
     */
    boolean isCompatible() {

        return -1 == TPFSdk.getInstance().getTpfConfig().getInt("tpf_payment_pattern", 0);
    }
}
