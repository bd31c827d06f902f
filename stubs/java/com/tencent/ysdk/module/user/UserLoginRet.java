/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public String msg;
    public String open_id;
    public String pf;
    public String pf_key;
    public String pay_token;
    public String access_token;

    public String getPayToken() {
        return pay_token;
    }

    public String getAccessToken() {
        return access_token;
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", platform=" + platform + ", msg=" + msg
                + ", open_id=" + open_id + ", pf=" + pf + ", pf_key=" + pf_key + "}";
    }
}
