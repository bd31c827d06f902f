package com.renvitix.sdk.agent;

import android.content.Intent;
import android.os.Bundle;

import com.chillyroomsdk.sdkbridge.BasePlayerActivity;
import com.chillyroomsdk.sdkbridge.privacy.BasePrivacyActivity;
import com.chillyroomsdk.sdkbridge.util.LogUtil;
import com.telvonix.sdk.unity.TPFUnitySdk;

/**
 * Maps the channel id to a privacy tag and then opens BasePlayerActivity.
 */
public class ShangYouPrivacyActivity extends BasePrivacyActivity {



    @Override
    public void enterActivity() {
        // Runs only once the privacy terms are agreed: TPF starts the plug-ins' libraries.
        TPFUnitySdk.getInstance().agreeProtocol();
        startActivity(new Intent(this, BasePlayerActivity.class));
        // Finishing after the start keeps this screen out of the back stack.
        finish();
    }

    @Override
    public String getChannelId() {

        // A null channel id throws NullPointerException in the string switch below.
        String channelId = TPFUnitySdk.getInstance().getChannelId();
        LogUtil.Log("privacy","channelId :" + channelId);

        // Any id without a case, such as OFFICIAL, _360 or BAIDU, keeps this fallback tag.
        String channelTag = "chilly";
        // Case labels must stay compile-time constants; making a SYConstants id non-final breaks
        // this switch.
        switch (channelId) {
            case SYConstants.Honor:
                channelTag = SYConstants.honor_key;
                break;
            case SYConstants.Lenovo:
                channelTag = SYConstants.lenovo_key;
                break;
            case SYConstants.CoolPad:
                channelTag = SYConstants.coolpad_key;
                break;
            case SYConstants.MeiZu:
                channelTag = SYConstants.meizu_key;
                break;
            case SYConstants.HuaWei:
                channelTag = SYConstants.huawei_key;
                break;
            case SYConstants.VIVO:
                channelTag = SYConstants.vivo_key;
                break;
            case SYConstants.OPPO:
                channelTag = SYConstants.oppo_key;
                LogUtil.Log("privacy","channelTag :" + channelTag);
                break;
            case SYConstants.JinLi:
                channelTag = SYConstants.jinli_key;
                break;
            case SYConstants.uc_dj:
                channelTag = SYConstants.uc_dj_key;
                break;
            case SYConstants.yyb_dj:
                channelTag = SYConstants.yyb_dj_key;
                break;
            case SYConstants.wdj:
                channelTag = SYConstants.wdj_key;
                break;
            case SYConstants.xiaomi:
                channelTag = SYConstants.xiaomi_key;
                break;
            case SYConstants.HuaWeiCar:
                channelTag = SYConstants.huawei_car_key;
                break;
            case SYConstants.HuaWeiBmwCar:
                channelTag = SYConstants.huawei_bmw_car_key;
                break;
            case SYConstants.HUAWEI_TV:
                channelTag = SYConstants.huawei_tv_key;
                break;
        }
        LogUtil.Log("privacy","Last ChannelTag :" + channelTag);
        return channelTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.ReadLogConfig(this);
    }
}
