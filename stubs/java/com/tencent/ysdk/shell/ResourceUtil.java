/* Stand-in for the YSDK shell helpers: resource ids by name from the app's resources; see README. */
package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.AppContext;

public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = AppContext.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
