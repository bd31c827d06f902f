/*
 * Pay adapter that forwards payment and pre-pay info requests to the TencentSDK singleton and
 * reports only "pay" and "payInfo" as supported.
 */
package com.telvonix.sdk.ysdk;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPay;
import com.telvonix.sdk.util.TPFUtil;

public class TencentPay extends TPFDefaultPay {    
    public TencentPay(Activity activity) {
        super(activity);
    }

    @Override
    public boolean pay(TPFSdkInfo payMessage) {
        TencentSDK.getInstance().pay(payMessage);
        // True only means the request was handed off, not that payment succeeded.
        return true;
    }

    @Override
    public String getPrePayInfo() {
        return TencentSDK.getInstance().getPrePayInfo();
    }

    private final String[] supportedMethods = new String[]{ "pay", "payInfo" };
    @Override
    public boolean isSupportMethod(String method) {
        return TPFUtil.contain(supportedMethods, method);
    }
}
