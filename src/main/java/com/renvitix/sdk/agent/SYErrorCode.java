package com.renvitix.sdk.agent;

/**
 * Result codes reported with SDK callbacks; getValue gives the number to send, so compare by
 * value, not ordinal.
 */
public enum SYErrorCode {

    LoginSuccess(4),
    LoginFail(5),
    LoginTimeout(6),
    CancelLogin(7),
    LogoutSuccess(8),
    LogoutFail(9),

    PaySuccess(10),
    PayFail(11),
    PayCancel(10082),
    /**
     * Values do not follow the groups (PayWrongParam is -4, PayCancel is 10082), so a numeric
     * range cannot tell which group a code belongs to.
     */
    PayWrongParam(-4),
    QuitSuccess(33),
    QuitCancel(34),
    PayRepeat(35),

    PrePaySuccess(47), //预请求订单成功
    PrePayFail(48),//预请求订单失败
    QueryOrderSuccess(49), //查单成功
    QueryOrderFail(50),//查单失败
    DeliverGoodSuccess(51),//发货成功
    DeliverGoodFail(52), //发货失败
    QueryRestoreOrderSuccess(53), //补单查询成功
    QueryRestoreOrderFail(54), //补单查询失败
    //防沉迷
    AdultNoAddition(10225), //成年人无防沉迷
    ChildrenAddition(10226),

    //广告统一错误码
    LoadAdSuccess(10030),//广告加载成功
    ShowAdSuccess(10031),//广告展示成功
    AdClick(10032), //广告点击
    VideoAdFinish(10033),//视频广告播放完毕
    VideoAdAward(10034),//视频广告奖励
    AdClose(10035),
    ShowAdFail(10036),//广告展示失败
    LoadAdFail(10037),//广告加载失败

    //用户注册 错误码
    RegisteSuccess(10010),//注册成功
    RegisteFail(10011),//注册失败

    //实名验证 错误码
    CallVerifyRealNameSuccess(10060),//实名信息初始化成功
    VerifyRealNameFail(10061),//实名信息初始化失败
    RequestRealNameSuccess(10062),//实名验证请求成功
    RequestRealNameFail(10063),//实名验证请求失败
    NotSupportRealName(10064),//不支持实名验证

    //用户信息
    FetchPlayerDataSuccess(10070),//玩家信息查询成功
    FetchPlayerDataFail(10071),//玩家信息查询失败

    RequestOrderFail_Under8YearOld(10083),
    RequestOrderFail_MoreThan50_Between8_16YearOld(10084),
    RequestOrderFail_MoreThan100_Between16_18YearOld(10085),
    RequestOrderFail_MonthPayMoreThan200_Between8_16YearOld(10086),
    RequestOrderFail_MonthPayMoreThan400_Between16_18YearOld(10087),
    RequestOrderFail_NotVerifyRealName(10088);


    /**
     * Set once in the constructor and never reassigned.
     */
    private int value;

    SYErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
