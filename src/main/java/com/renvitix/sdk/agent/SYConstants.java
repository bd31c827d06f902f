package com.renvitix.sdk.agent;

/**
 * String keys, channel ids and ad type numbers used by the agent classes in this package.
 */
public class SYConstants {

    public static final String CommonEventKey = "CommonEventKey";
    public static final String ErrorCode = "ErrorCode";
    public static final String ErrorMsg = "ErrorMsg";
    public static final String Extra = "Extra";

    public static final String CommonEventKey_PrePay = "CommonEventKey_PrePay";
    public static final String CommonEventKey_Anti_Addiction = "CommonEventKey_Anti_Addiction";
    public static final String CommonEventKey_Visitor_TimeOver = "CommonEventKey_Visitor_TimeOver";
    public static final String CommonEventKey_SwitchLogin = "CommonEventKey_SwitchLogin";
    public static final String CommonEventKey_ConfirmOrder = "CommonEventKey_ConfirmOrder";
    public static final String CommonEventKey_QueryOrderList = "CommonEventKey_QueryOrderList";
    public static final String CommonEventKey_QueryOrder = "CommonEventKey_QueryOrder";
    public static final String CommonEventKey_ResumePaidOrders = "CommonEventKey_ResumePaidOrders";
    public static final String CommonEventKey_Resume_NonConsumableOrders = "CommonEventKey_Resume_NonConsumableOrders";

    // Listener value
    public static final String OnLoginResult = "OnLoginResult";
    public static final String OnCommonResult = "OnCommonResult";
    public static final String OnBindAccountResult = "OnBindAccountResult";
    public static final String OnRegisterResult = "OnRegisterResult";
    public static final String OnLogoutResult = "OnLogoutResult";
    public static final String OnPayResult = "OnPayResult";
    public static final String OnExitResult = "OnExitResult";
    public static final String OnPasswordResult = "OnPasswordResult";
    public static final String OnVerifyCodeResult = "OnVerifyCodeResult";
    public static final String OnAdResult = "OnAdResult";
    public static final String OnRealNameResult = "OnRealNameResult";

    /**
     * Tags returned by ShangYouPrivacyActivity.getChannelId for the matching channel id; some
     * carry a numeric prefix, so compare them as whole strings.
     */
    public static final String honor_key = "honor";
    public static final String coolpad_key = "coolpad";
    public static final String lenovo_key = "lenovo";
    public static final String meizu_key = "meizu";
    public static final String huawei_key = "huawei";
    public static final String vivo_key = "vivo";
    public static final String oppo_key = "oppo";
    public static final String jinli_key = "jinli";
    public static final String uc_dj_key = "4399-uc_dj";
    public static final String yyb_dj_key = "4399-yyb_dj";
    public static final String wdj_key = "4399-wdj_dj";
    public static final String xiaomi_key = "4399-xiaomi";
    public static final String huawei_car_key = "huawei_car";
    public static final String huawei_bmw_car_key = "huawei_bmw_car";
    public static final String huawei_tv_key = "huaweitv";

    /**
     * Channel ids are strings so they can be case labels against the id from
     * TPFUnitySdk.getChannelId(); they must stay distinct compile-time constants or that switch
     * will not compile.
     */
    public static final String OFFICIAL = "2";

    //主流手游平台
    public static final String _360 = "17";
    public static final String BAIDU = "18";
    public static final String MeiZu = "19";
    public static final String Lenovo = "20";
    public static final String CoolPad = "21";
    public static final String JinLi = "22";
    /**
     * Ad types are split across two groups; together 1 to 5 are what ShangYouAdAgent.GetEnum
     * returns, and 0 is left for unknown type names.
     */
    public static final int Origin_Ad = 4;
    public static final int Video_Ad = 5;

    //主流联运平台
    public static final String HuaWei = "13";
    public static final String VIVO = "12";
    public static final String OPPO = "11";
    public static final String uc_dj = "14";
    public static final String xiaomi = "16";
    public static final String yyb_dj = "23";
    public static final String wdj = "33";
    public static final String Honor = "52";
    public static final String HUAWEI_TV = "31";
    public static final String HuaWeiCar = "36";
    public static final String HuaWeiBmwCar = "37";

    /**
     * Splash, banner and interstitial complete the 1 to 5 range that GetEnum maps ad type names
     * onto.
     */
    public static final int Splash_Ad = 1;
    public static final int Banner_Ad = 2;
    public static final int Interstitial_Ad = 3;

}
