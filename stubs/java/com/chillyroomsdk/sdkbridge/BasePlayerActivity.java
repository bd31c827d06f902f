/* Stand-in for the game's Unity bridge (host program): the game's activity, a plain empty screen that passes its activity results to TPF; see README. */
package com.chillyroomsdk.sdkbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.chillyroomsdk.sdkbridge.config.UserInfo;
import com.telvonix.sdk.TPFSdk;

public class BasePlayerActivity extends Activity {

    public static UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TPFSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
