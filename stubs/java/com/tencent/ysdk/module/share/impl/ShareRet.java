/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public int ret;
    public String msg;
    public String extInfo;

    @Override
    public String toString() {
        return "ShareRet{ret=" + ret + ", msg=" + msg + ", extInfo=" + extInfo + "}";
    }
}
