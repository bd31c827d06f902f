/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.module.share.impl.ShareRet;

public class ShareApi {
    private static final String TAG = "YSDKStandIn";
    private static final ShareApi INSTANCE = new ShareApi();

    private ShareCallBack callBack;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void share(Bitmap bitmap, String title, String desc, String extInfo) {
        answer("share", title, extInfo);
    }

    public void shareToWXFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        answer("shareToWXFriend", title, extInfo);
    }

    public void shareToWXTimeline(Bitmap bitmap, String title, String desc, String extInfo) {
        answer("shareToWXTimeline", title, extInfo);
    }

    public void shareToQQFriend(Bitmap bitmap, String title, String desc, String extInfo) {
        answer("shareToQQFriend", title, extInfo);
    }

    public void shareToQZone(Bitmap bitmap, String title, String desc, String extInfo) {
        answer("shareToQZone", title, extInfo);
    }

    /** Every share succeeds; the answer carries the extInfo it was given. */
    private void answer(String how, String title, String extInfo) {
        Log.d(TAG, how + ": " + title);
        final ShareCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        final ShareRet ret = new ShareRet();
        ret.ret = 0;
        ret.msg = "shared";
        ret.extInfo = extInfo;
        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(ret));
    }
}
