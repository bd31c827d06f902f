/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + "}";
    }
}
