/* Stand-in for the game's Unity bridge (host program): the game's activity, a plain empty screen; see README. */
package com.chillyroomsdk.sdkbridge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.chillyroomsdk.sdkbridge.config.UserInfo;

public class BasePlayerActivity extends Activity {

    public static UserInfo userInfo = new UserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
