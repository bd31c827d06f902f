/* Stand-in for the YSDK shell helpers: an action that opens a URL from an activity; see README. */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UrlAction {

    private final Activity activity;
    private final String url;

    public UrlAction(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
