/*
 * Shares an image with a title, description and extra info through YSDK ShareApi, either through
 * the generic share or straight to WeChat friend, WeChat timeline, QQ friend or QZone. Each method
 * reads the same four keys from TPFSdkInfo, turns "ImgPath" into a Bitmap with path2Bitmap and
 * passes the rest through unchanged.
 */
package com.telvonix.sdk.ysdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareApi;
import com.telvonix.sdk.constant.TPFSdkInfo;

public class YSDKShareUtils {

    public static void share(TPFSdkInfo info) {
        // The bitmap may be null here and is passed on as is.
        Bitmap bitmap = path2Bitmap(info.getString("ImgPath"));
        ShareApi.getInstance().share(bitmap, info.getString("title")
                , info.getString("desc")
                , info.getString("extraInfo"));
    }

    public static void share2WxFriend(TPFSdkInfo info) {
        Bitmap bitmap = path2Bitmap(info.getString("ImgPath"));
        ShareApi.getInstance().shareToWXFriend(bitmap, info.getString("title")
                , info.getString("desc")
                , info.getString("extraInfo"));
    }

    public static void share2WxTimeline(TPFSdkInfo info) {
        Bitmap bitmap = path2Bitmap(info.getString("ImgPath"));
        ShareApi.getInstance().shareToWXTimeline(bitmap, info.getString("title")
                , info.getString("desc")
                , info.getString("extraInfo"));
    }

    public static void share2QqFriend(TPFSdkInfo info) {
        Bitmap bitmap = path2Bitmap(info.getString("ImgPath"));
        ShareApi.getInstance().shareToQQFriend(bitmap, info.getString("title")
                , info.getString("desc")
                , info.getString("extraInfo"));
    }

    public static void share2Qzone(TPFSdkInfo info) {
        Bitmap bitmap = path2Bitmap(info.getString("ImgPath"));
        ShareApi.getInstance().shareToQZone(bitmap, info.getString("title")
                , info.getString("desc")
                , info.getString("extraInfo"));
    }

    /**
     * A null or empty path returns null without touching the file system; otherwise
     * BitmapFactory.decodeFile also returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap path2Bitmap(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }

}
