/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int ret;
    public int flag;
    public String msg;
    public Vector<PersonInfo> persons = new Vector<>();

    @Override
    public String toString() {
        return "UserRelationRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg
                + ", persons=" + (persons == null ? 0 : persons.size()) + "}";
    }
}
