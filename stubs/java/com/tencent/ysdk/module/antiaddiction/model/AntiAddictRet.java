/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
