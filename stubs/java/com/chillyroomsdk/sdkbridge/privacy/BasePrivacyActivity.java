/* Stand-in for the game's Unity bridge (host program): a plain privacy prompt with an agree button; see README. */
package com.chillyroomsdk.sdkbridge.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePrivacyActivity extends Activity {

    public abstract void enterActivity();

    public abstract String getChannelId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText("隐私政策 (" + getChannelId() + ")：请阅读并同意后进入游戏。");
        layout.addView(prompt);
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity();
            }
        });
        layout.addView(agree);
        setContentView(layout);
    }
}
