/*
 * Receives every YSDK listener callback (login, wakeup, relation, crash data, payment,
 * anti-addiction) and forwards each to the TencentSDK singleton or to YSDKAntiHelper. Login
 * results are mapped from YSDK flag codes to Chinese messages for the player: success goes to
 * handleLoginSuccess, flag 3103 is dropped silently, and every other flag goes to
 * handleLoginExcept with its message. Anti-addiction notices are acted on only when ret.ret is 0.
 */
package com.telvonix.sdk.ysdk;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.telvonix.sdk.util.TPFLog;

/**
 * 依赖了腾讯buglysdk,处理腾讯sdk回调
 */
class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, UserRelationListener {

    private static final String TAG = "TPF_YYB";

    /**
     * Package-visible, unlike most of the other codes, so other classes here can compare against
     * it.
     */
    static final int MSG_YSDK_LOGIN_SUCC = 0;// 登录成功

    // 登录态失效，请重新登录
    static final int MSG_YSDK_LOGIN_INVALID = 3100;
    // 未实名认证
    private static final int MSG_YSDK_LOGIN_EXCEPTION = 3101;
    // 不回调游戏层
    private static final int MSG_YSDK_LOGIN_IGNORE = 3103;

    private static final int MSG_YSDK_QQ_CANCEL = 1001;// 取消登录
    private static final int MSG_YSDK_QQ_LOGIN_FAIL = 1002;// QQ登录失败，请重试
    private static final int MSG_YSDK_QQ_LOGIN_ERROR = 1003;// QQ登录异常，请重试
    private static final int MSG_YSDK_QQ_NOT_INSTALL = 1004;// 手机未安装手Q，请安装后重试
    private static final int MSG_YSDK_QQ_NOT_SUPPORT_API = 1005;// 手机手Q版本太低，请升级后重试
    private static final int MSG_YSDK_WX_NOT_INSTALL = 2000;// 手机未安装微信，请安装后重试
    private static final int MSG_YSDK_WX_NOT_SUPPORT_API = 2001;// 手机微信版本太低，请升级后重试
    private static final int MSG_YSDK_WX_CANCEL = 2002;// 取消登录
    private static final int MSG_YSDK_WX_USER_DENY = 2003;// 用户拒绝了授权
    private static final int MSG_YSDK_WX_LOGIN_FAIL = 2004;// 微信登录失败，请重试
    private static final int MSG_YSDK_GUEST_LOGIN_FAIL = 3000;// 游客登录失败，请重试


    // 用户登录回调
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        TPFLog.d(TAG, "onLoginNotify:" + ret.toString());
        // Left empty only on success, which never reaches handleLoginExcept; unknown flags fall to
        // the default message.
        String errorMessage = "";
        switch (ret.flag) {
            case MSG_YSDK_LOGIN_SUCC: {
                TencentSDK.getInstance().handleLoginSuccess(ret);
                break;
            }
            // Returns before the failure forwarding below, so the game layer hears nothing for
            // this flag.
            case MSG_YSDK_LOGIN_IGNORE:
                return;
            // install Q
            case MSG_YSDK_QQ_NOT_INSTALL:
                errorMessage = "手机未安装手Q，请安装后重试";
                break;
            case MSG_YSDK_QQ_NOT_SUPPORT_API:
                errorMessage = "手机手Q版本太低，请升级后重试";
                break;
            // install wechat
            case MSG_YSDK_WX_NOT_INSTALL:
                errorMessage = "手机未安装微信，请安装后重试";
                break;
            case MSG_YSDK_WX_NOT_SUPPORT_API:
                errorMessage = "手机微信版本太低，请升级后重试";
                break;
            // 游客登陆失败
            case MSG_YSDK_GUEST_LOGIN_FAIL:
                errorMessage = "游客登录失败，请重试";
                break;
            // 用户取消登陆
            case MSG_YSDK_QQ_CANCEL:
            // QQ and WeChat cancel share one message.
            case MSG_YSDK_WX_CANCEL:
                errorMessage = "取消登录";
                break;
            case MSG_YSDK_QQ_LOGIN_FAIL:
                errorMessage = "QQ登录失败，请重试";
                break;
            case MSG_YSDK_QQ_LOGIN_ERROR:
                errorMessage = "QQ登录异常，请重试";
                break;
            // check login state
            case MSG_YSDK_LOGIN_INVALID:
                errorMessage = "登录态失效，请重新登录";
                break;
            case MSG_YSDK_LOGIN_EXCEPTION:
                errorMessage = "未实名认证";
                break;
            case MSG_YSDK_WX_USER_DENY:
                errorMessage = "用户拒绝了授权";
                break;
            case MSG_YSDK_WX_LOGIN_FAIL:
                errorMessage = "微信登录失败，请重试";
                break;
            default:
                errorMessage = "未知错误";
                break;
        }
        // For example, flag 2002 gives "取消登录" and calls handleLoginExcept(ret, "取消登录").
        if (ret.flag != MSG_YSDK_LOGIN_SUCC) {
            // 等待游戏层处理
            TencentSDK.getInstance().handleLoginExcept(ret, errorMessage);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        TPFLog.d(TAG, "wakeUpRet:" + wakeupRet.toString());
        // Flag 3302 does nothing, 3303 switches account, and 3301 as well as every other flag logs
        // out; the last two branches differ only in their log text.
        if (3302 == wakeupRet.flag) {
            // 无需处理
        } else if (wakeupRet.flag == 3303) {
            TencentSDK.getInstance().switchLogin();
        } else if (wakeupRet.flag == 3301) {
            TPFLog.d(TAG, "need login");
            TencentSDK.getInstance().logout();
        } else {
            TPFLog.d(TAG, "logout");
            TencentSDK.getInstance().logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        TPFLog.d(TAG, "OnRelationNotify:" + userRelationRet.toString());
        // Passed straight through with no filtering.
        TencentSDK.getInstance().onQueryRelationResult(userRelationRet);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // 此处游戏补充crash 时的游戏数据
        TPFLog.d(TAG, "OnCrashExtMessageNotify called");
        // Empty string, so no extra game text is attached to crash reports.
        return "";
    }

    /**
     * Returns null, so no extra binary data is attached either.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        // 此处游戏补充crash 时的游戏数据
        return null;
    }

    @Override
    public void OnPayNotify(PayRet payRet) {
        // Every pay result is forwarded unchanged, success or not.
        TencentSDK.getInstance().onPayResult(payRet);
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        // Both limit callbacks use the same helper, so ret.type alone picks the dialog or the
        // popup.
        if (ret.ret == 0) { // 触发防沉迷
            YSDKAntiHelper.executeInstruction(ret);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) { // 触发防沉迷
            YSDKAntiHelper.executeInstruction(ret);
        }
    }

}
