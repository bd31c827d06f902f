/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    public static ePlatform getEnum(int platform) {
        ePlatform[] all = values();
        return platform >= 0 && platform < all.length ? all[platform] : None;
    }
}
