/*
 * Shows a login chooser that cannot be cancelled by back press or outside touch, offering QQ or WX
 * login and a close icon. A click dismisses the dialog and then records the chosen platform. The
 * dismiss listener sees that platform and posts a main-thread message that calls YSDKApi.login
 * with it. The close icon instead reports a cancelled login to TPFSdk.
 */
package com.telvonix.sdk.ysdk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.telvonix.sdk.TPFSdk;

public class TencentLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * None means no platform was chosen, so dismissing skips login; the handler resets it after
     * each login.
     */
    private ePlatform mPlatform = ePlatform.None;
    
    TencentLoginDialog() {
        super(TPFSdk.getInstance().getContext(), R.style.TPFTecentDialog);
    }
    
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            YSDKApi.login(mPlatform);
            mPlatform = ePlatform.None;            
        }
    };
    
    private final DialogInterface.OnDismissListener mListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mPlatform != ePlatform.None) {
                // QQ login is posted 500 ms after dismissal, WX immediately.
                long delay = (mPlatform == ePlatform.QQ) ? 500L : 0L;
                mHandler.sendEmptyMessageDelayed(0, delay);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
        }
        
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(mListener);
        
        initView();
    }
    
    private void initView() {
        setContentView(R.layout.tpf_ysdk_login);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_qq_login).setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs before the platform is set; this relies on Dialog delivering onDismiss
        // later through its own handler.
        dismiss();
        final int id = v.getId();
        if (id == R.id.tv_qq_login) {
            mPlatform = ePlatform.QQ;
        } else if (id == R.id.tv_wx_login) {
            mPlatform = ePlatform.WX;
        } else {
            // Only the close icon reaches here, and mPlatform stays None, so no login follows.
            TPFSdk.getInstance().onLoginResult(7, "cancel", null);
        }
    }
}
