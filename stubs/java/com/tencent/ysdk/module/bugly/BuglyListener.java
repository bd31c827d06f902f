/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
