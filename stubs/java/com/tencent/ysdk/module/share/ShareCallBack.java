/* Stand-in for the YSDK sign-in, pay and share service: only the members the project calls; see README. */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public abstract class ShareCallBack {
    public abstract void onSuccess(ShareRet ret);

    public abstract void onError(ShareRet ret);

    public abstract void onCancel(ShareRet ret);
}
