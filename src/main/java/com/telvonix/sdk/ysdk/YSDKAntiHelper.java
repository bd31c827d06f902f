/*
 * Turns anti-addiction instructions from the YSDK callback into blocking UI and reports each one
 * back to YSDK once it is shown. Types 1 and 2 show a non-cancelable alert dialog, and type 3
 * shows a popup window that loads ret.url in a WebView with a close button. A static flag lets
 * only one such window be open at a time and is cleared when the player dismisses it.
 * Acknowledging a type 2 dialog, or closing the popup when ret.modal is 1, logs the player out
 * through onAntiAddict.
 */
package com.telvonix.sdk.ysdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.telvonix.sdk.TPFSdk;

public class YSDKAntiHelper {

    /**
     * True while a dialog or popup is on screen; instructions arriving then are dropped, not
     * queued, and only the two dismiss handlers reset it.
     */
    private static boolean sAntiAddictExecuteState = false;

    // 执行防沉迷回调中的某些操作
    @SuppressLint("SetJavaScriptEnabled")
    public static void executeInstruction(final AntiAddictRet ret) {
        // Copied into a final local so the close-button listener can read it; only the type 3 path
        // uses it.
        final int modal = ret.modal;
        int type = ret.type;
        // Types 1 and 2 build the same dialog; any other type matches neither branch and is
        // ignored.
        if (type == 1 || type == 2) {
            if (!sAntiAddictExecuteState) {
                sAntiAddictExecuteState = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(TPFSdk.getInstance().getContext());
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ret.type == 2) {
                            onAntiAddict();
                        }
                        changeExecuteState(false);
                    }
                });
                // Without this, back or outside taps could close the dialog without running the
                // button handler, leaving the flag stuck true.
                builder.setCancelable(false);
                builder.show();
                // Reported as soon as the dialog appears, not when the player acknowledges it.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        } else if (type == 3) {
            if (!sAntiAddictExecuteState) {
                changeExecuteState(true);
                View layout = View.inflate(TPFSdk.getInstance().getContext(), R.layout.tpf_ysdk_pop_window_web_layout, null);

                WebView webView = layout.findViewById(R.id.pop_window_webview);
                Button closeButton = layout.findViewById(R.id.pop_window_close);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // Fixed 1000 by 1000 pixels, whatever the screen size.
                final PopupWindow popupWindow = new PopupWindow(layout, 1000, 1000);
                popupWindow.setTouchable(true);
                // Outside taps do not dismiss, so the close button stays the way out that resets
                // the flag.
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (modal == 1) {
                            onAntiAddict();
                        }
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });
                popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        }
    }

    /**
     * In compatible mode it logs out of YSDK directly and tells the game through onLogoutResult
     * with code 10065 and "antiAddict"; otherwise TencentSDK performs its own logout.
     */
    private static void onAntiAddict() {
        if (TencentSDK.getInstance().isCompatible()) {
            YSDKApi.logout();
            TPFSdk.getInstance().onLogoutResult(10065, "antiAddict", null);
        } else {
            TencentSDK.getInstance().logout();
        }
    }

    private static void changeExecuteState(boolean state) {
        sAntiAddictExecuteState = state;
    }
}
