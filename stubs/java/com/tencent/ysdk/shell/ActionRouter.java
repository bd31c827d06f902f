/* Stand-in for the YSDK shell helpers: runs an action; see README. */
package com.tencent.ysdk.shell;

public class ActionRouter {

    public static void dispatch(UrlAction action) {
        action.run();
    }
}
