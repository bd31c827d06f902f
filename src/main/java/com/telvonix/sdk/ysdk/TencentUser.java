/*
 * Adapts the TPF user facade to the YSDK bridge by forwarding each user operation to the
 * TencentSDK singleton. The boolean operations return true right away, and the outcomes reach TPF
 * through TencentSDK's result reports.
 */
package com.telvonix.sdk.ysdk;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultUser;

public class TencentUser extends TPFDefaultUser {

    public TencentUser(Activity context) {
        super(context);
        // Each construction registers the lifecycle and protocol listeners again.
        TencentSDK.getInstance().registerActivityLifecycle(); // 注册activity生命周期
    }

    /**
     * TencentSDK reports share as unsupported outside compatible mode.
     */
    private final String[] supportedMethods = new String[]{"login" ,"logout", "switchLogin", "share"};

    @Override
    public boolean isSupportMethod(String method) {
        return TencentSDK.getInstance().isSupportMethod(supportedMethods, method);
    }

    @Override
    public boolean login() {
        // 先自动登录，用户未授权时再进入登录流程
        TencentSDK.getInstance().login();

        return true;
    }

    @Override
    public boolean login(TPFSdkInfo data) {
        // 登录类型："1" 为 QQ，其余为 WX
        String type = data.getString("customData");
        TencentSDK.getInstance().loginWithPlatform(type);
        return true;
    }

    @Override
    public void loginCallback(TPFSdkInfo data) {
        // Passes the channel verification result on to TencentSDK.
        TencentSDK.getInstance().loginCallback(data);
    }

    @Override
    public boolean switchLogin() {
        TencentSDK.getInstance().switchLogin();

        return true;
    }

    @Override
    public boolean logout() {
        TencentSDK.getInstance().logout();

        return true;
    }

    @Override
    public void share(Activity context, TPFSdkInfo shareInfo) {
        TencentSDK.getInstance().share(shareInfo);
    }
}
