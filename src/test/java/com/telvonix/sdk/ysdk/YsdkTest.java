/*
 * Drives the YSDK channel of the TPF SDK end to end under Robolectric. It covers login through the
 * QQ/WeChat chooser dialog and its server verification, and the "-1" tpf_payment_pattern mode that
 * skips the dialog. It also covers logout and wakeup flags, sharing, payment, the pre-pay info and
 * anti-addiction prompts. Each test starts a fresh game through TestGame and points the SDK at a
 * MockWebServer. The server answers /login/verify with the current verify text, recording the
 * request body, and answers every other path with an empty object. Results are checked as the JSON
 * the game received under each listener name, mostly as lists of codes.
 */
package com.telvonix.sdk.ysdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.TestGame;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.unity.TPFUnitySdk;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YsdkTest {

    /**
     * Successful verify answer: ErrorCode 4 for user u1. It uses single quotes, which the
     * dispatcher swaps for double quotes before sending.
     */
    private static final String OK = "{'ErrorCode':4,'ErrorMsg':'ok','Extra':{'UserId':'u1'}}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Tests call its notify methods directly to simulate what YSDK reports for login, wakeup, pay
     * and anti-addiction.
     */
    private final YSDKCallback cb = new YSDKCallback();
    /**
     * This field is read on the server's dispatch thread, hence volatile. A test must set it
     * before the login it should affect.
     */
    private volatile String verify = OK;
    /**
     * Body of the latest /login/verify request, written on the dispatch thread. A test that sets
     * it to null can later prove that no verify request was sent.
     */
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        TestGame.start();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Only the verify path records its body and gets the configured answer.
                boolean v = r.getPath().equals("/login/verify");
                if (v) {
                    body = r.getBody().readUtf8();
                }
                return new MockResponse().setBody(v ? verify.replace('\'', '"') : "{}");
            }
        });
        TestGame.useServer(server);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit makes a new instance, and so a new server, for every test; this releases the
        // previous one.
        server.shutdown();
    }

    private static TPFSdk sdk() {
        return TPFSdk.getInstance();
    }

    private static TPFSdkInfo info(String s) {
        // For example, {'customData':'1'} becomes {"customData":"1"} before TPFSdkInfo parses it.
        return new TPFSdkInfo(s.replace('\'', '"'));
    }

    private static void mode(String m) {
        // The tests use "-1" to switch the live config to the compatible flow. Tests that never
        // call this run with the config's own value.
        sdk().getTpfConfig().put("tpf_payment_pattern", m);
    }

    private static void tap(int id) throws Exception {
        // Clicks in the most recent dialog only, then settles so the work the click posts has run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestGame.settle();
    }

    private static JSONObject last(String listener) throws Exception {
        List<JSONObject> r = TestGame.received(listener);
        // Throws if the game has no result under the listener yet.
        return r.get(r.size() - 1);
    }

    /** As the text reaches the game through System.out's charset. */
    private static String sent(String s) {
        // getBytes uses the default charset and the bytes are decoded as UTF-8. With a UTF-8
        // default, s comes back unchanged.
        return new String(s.getBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private void notifyLogin(int flag, String msg) throws Exception {
        // ret is always 1 here, so only flag and msg decide what the game receives.
        UserLoginRet r = new UserLoginRet();
        r.ret = 1;
        r.flag = flag;
        r.msg = msg;
        cb.OnLoginNotify(r);
        TestGame.settle();
    }

    /** Settles until the game has n results under the listener (network answers may be slow). */
    private static void await(String listener, int n) throws Exception {
        // Stops after 100 rounds without failing; the assertions that follow then report the
        // missing result.
        for (int i = 0; i < 100 && TestGame.codes(listener).size() < n; i++) {
            TestGame.settle();
        }
    }

    private void loginWx() throws Exception {
        // Counting first makes it wait for one more result than already exist, not for an absolute
        // number.
        int n = TestGame.codes("OnLoginResult").size();
        sdk().login();
        TestGame.settle();
        tap(R.id.tv_wx_login);
        await("OnLoginResult", n + 1);
    }

    @Test
    public void loginThroughQqDialogIsVerifiedAndRememberedSignInSkipsDialog() throws Exception {
        sdk().login();
        TestGame.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        tap(R.id.tv_qq_login);
        assertFalse(d.isShowing());
        // The game activity's result must be passed on to YSDK, which logs both codes under the
        // YSDKStandIn tag.
        org.robolectric.Shadows.shadowOf(TestGame.game.get()).callOnActivityResult(7, -1, null);
        assertTrue(ShadowLog.getLogsForTag("YSDKStandIn").stream().anyMatch(l -> l.msg.equals("onActivityResult 7 -1")));
        assertEquals("not signed in yet", "", sdk().getPrePayInfo());
        // Advances scheduled time so delayed login work can run before waiting on the result.
        TestGame.idleFor(Duration.ofMillis(500));
        await("OnLoginResult", 1);
        assertEquals(asList(4), TestGame.codes("OnLoginResult"));
        // The verify answer's Extra is nested under the result's Extra, with SdkLoginDetail added
        // beside UserId.
        JSONObject extra = last("OnLoginResult").getJSONObject("Extra").getJSONObject("Extra");
        assertEquals("u1", extra.getString("UserId"));
        JSONObject detail = extra.getJSONObject("SdkLoginDetail");
        // QQ gives 1 here; WeChat gives 2 in prePayInfoFollowsLoginAndTokenInvalidation.
        assertEquals(1, detail.getInt("yyb_login_type"));
        assertTrue(detail.getString("open_key").startsWith("pay-QQ_"));
        // The open_id reported to the game must be the one sent to the server for verification.
        assertTrue(body.contains(detail.getString("open_id")));
        assertTrue(TPFLogin.getInstance().isLogin());

        // Simulates a restart: the SDK's login flag is cleared but the channel sign-in is kept.
        // Login then verifies again without showing the chooser, so only the first dialog was ever
        // shown. The single code 4 shows that TestGame.start cleared the earlier results.
        TPFLogin.getInstance().setLogin(false);
        TestGame.start();
        sdk().login();
        await("OnLoginResult", 1);
        assertEquals(asList(4), TestGame.codes("OnLoginResult"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wxLoginFailsVerifyAndCloseIconCancels() throws Exception {
        // ErrorCode 5 from the server reaches the game with the text "verify fail", not the
        // server's "bad".
        verify = "{'ErrorCode':5,'ErrorMsg':'bad','Extra':{}}";
        loginWx();
        assertEquals("verify fail", last("OnLoginResult").getString("ErrorMsg"));
        // The verify request carries the WeChat account, whose values contain WX_ as the QQ ones
        // contain QQ_.
        assertTrue(body.contains("WX_"));
        assertFalse(TPFLogin.getInstance().isLogin());
        sdk().logout();
        sdk().login();
        TestGame.settle();
        body = null;
        // Closing the chooser is a cancel: code 7 with "cancel", and the null body shows no verify
        // request was sent.
        tap(R.id.iv_close);
        TestGame.idleFor(Duration.ofSeconds(1));
        TestGame.settle();
        assertEquals(asList(5, 7), TestGame.codes("OnLoginResult"));
        assertEquals("cancel", last("OnLoginResult").getString("ErrorMsg"));
        assertNull(body);
    }

    /**
     * In this flow SdkLoginDetail arrives as a JSON string inside Extra, not as the nested object
     * of the dialog flow, hence the second parse.
     */
    private static JSONObject detail() throws Exception {
        return new JSONObject(last("OnLoginResult").getJSONObject("Extra").getString("SdkLoginDetail"));
    }

    @Test
    public void compatibleLoginPicksPlatformByCustomDataAndMapsFailureFlags() throws Exception {
        mode("-1");
        // customData "1" picks QQ, so the nick name is the QQ user's and no chooser dialog
        // appears.
        sdk().login(info("{'customData':'1'}"));
        TestGame.settle();
        assertEquals("StandInQQUser", detail().getJSONObject("userInfo").getString("nick_name"));
        assertNull(ShadowDialog.getLatestDialog());
        TPFLogin.getInstance().setLogin(false); // a restart with the QQ sign-in remembered
        // customData "2" gives platform 2 even though the QQ sign-in is remembered; an empty info
        // after logout gives 2 as well.
        sdk().login(info("{'customData':'2'}"));
        TestGame.settle();
        assertEquals(2, detail().getInt("platform"));
        sdk().logout();
        sdk().login(info("{}"));
        TestGame.settle();
        assertEquals(2, detail().getInt("platform"));
        assertEquals(asList(4, 4, 4), TestGame.codes("OnLoginResult"));

        sdk().logout();
        notifyLogin(2004, "m");
        // Flag 2004 maps to the WeChat login failure text. The raw flag is kept as the SdkErrCode
        // string in Extra.
        assertEquals(sent("微信登录失败，请重试"), last("OnLoginResult").getString("ErrorMsg"));
        assertEquals("2004", last("OnLoginResult").getJSONObject("Extra").getString("SdkErrCode"));
        notifyLogin(3103, "m");
        // 3103 and the unlisted 7777 also give code 5. 7777 falls back to the unknown-error text.
        notifyLogin(7777, "m");
        assertEquals(asList(4, 4, 4, 5, 5), TestGame.codes("OnLoginResult"));
        assertEquals(sent("未知错误"), last("OnLoginResult").getString("ErrorMsg"));
    }

    @Test
    public void logoutRefusedSwitchAndWakeupFlagsLogOut() throws Exception {
        loginWx();
        assertTrue(TPFLogin.getInstance().isLogin());
        // switchLogin drops the sign-in but reports no logout. The five 8s below are logout() plus
        // one for each of the four wakeup flags.
        sdk().switchLogin();
        assertFalse(TPFLogin.getInstance().isLogin());
        sdk().logout();
        for (int f : new int[] {3301, 3302, 3303, 9}) {
            WakeupRet w = new WakeupRet();
            w.flag = f;
            cb.OnWakeupNotify(w);
        }
        assertEquals(asList(8, 8, 8, 8, 8), TestGame.codes("OnLogoutResult"));
        // The flags also dropped the remembered sign-in, so the chooser shows again.
        sdk().login();
        TestGame.settle();
        assertTrue("sign-in forgotten", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOnlyInCompatibleModeReachesMatchingCall() throws Exception {
        // Outside the "-1" mode, share refuses at once and returns false.
        assertFalse(sdk().share(info("{'platform':'8','scene':0}")));
        mode("-1");
        // Each code is a platform digit then a scene digit. "42" is accepted but reaches no share
        // call and gives no result, leaving five of each.
        for (String c : new String[] {"80", "10", "11", "40", "41", "42"}) {
            assertTrue(sdk().share(info("{'platform':'" + c.charAt(0) + "','scene':" + c.charAt(1)
                    + ",'title':'" + c + "','extraInfo':'e" + c + "'}")));
        }
        TestGame.settle();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("YSDKStandIn")) {
            if (l.msg.startsWith("share")) {
                calls.add(l.msg);
            }
        }
        // Platform 8 uses the plain share. Platform 1 picks WeChat friend or timeline by scene,
        // and platform 4 picks QQ friend or QZone.
        assertEquals(asList("share: 80", "shareToWXFriend: 10", "shareToWXTimeline: 11",
                "shareToQQFriend: 40", "shareToQZone: 41"), calls);
        List<JSONObject> r = TestGame.received("OnCommonResult");
        assertEquals(5, r.size());
        // The fifth result comes from "41" and echoes its extraInfo.
        assertEquals("CommonEventKey_Share", r.get(4).getString("CommonEventKey"));
        assertEquals(12, r.get(4).getInt("ErrorCode"));
        assertEquals("e41", r.get(4).getJSONObject("Extra").getString("extraInfo"));
    }

    private static Object token() throws Exception {
        // Reads the private field of the TencentSDK singleton by reflection, so renaming tokenUrl
        // breaks these asserts.
        Field f = TencentSDK.class.getDeclaredField("tokenUrl");
        f.setAccessible(true);
        return f.get(TencentSDK.getInstance());
    }

    @Test
    public void payMergesExtraByModeAndMapsResults() throws Exception {
        // TokenUrl and OrderId are given both at the top level and inside Extra, and the mode
        // decides which copy is used.
        String p = info("{'OrderId':'o1','ProductId':'p1','Amount':'6','TokenUrl':'t0','SdkExtra':'s',"
                + "'Extra':{'OrderId':'o2','TokenUrl':'t1'}}").toString();
        TPFUnitySdk u = TPFUnitySdk.getInstance();
        u.pay(p);
        TestGame.settle();
        // The default mode takes TokenUrl and OrderId from Extra (t1, o2) and keeps ProductId and
        // Amount from the top level.
        assertEquals("t1", token());
        JSONObject x = last("OnPayResult").getJSONObject("Extra");
        assertEquals("o2", x.getString("OrderId"));
        assertEquals("p1", x.getString("ProductId"));
        assertEquals("6", x.getString("Amount"));
        // Pay state 0 applies only to the next pay; it is set back to 1 before the compatible-mode
        // pay.
        YSDKApi.setPayStateForTest(0);
        u.pay(p);
        TestGame.settle();
        YSDKApi.setPayStateForTest(1);
        mode("-1");
        u.pay(p);
        TestGame.settle();
        // Compatible mode takes the token from SdkExtra and the top-level OrderId instead.
        assertEquals("s", token());
        assertEquals("o1", last("OnPayResult").getJSONObject("Extra").getString("OrderId"));
        PayRet e = new PayRet();
        e.ret = 1;
        e.flag = 4001;
        cb.OnPayNotify(e);
        e.flag = 3100;
        cb.OnPayNotify(e);
        assertEquals(asList(11, 10, 10082, 10082, 11), TestGame.codes("OnPayResult"));
    }

    @Test
    public void prePayInfoFollowsLoginAndTokenInvalidation() throws Exception {
        TPFUnitySdk u = TPFUnitySdk.getInstance();
        // Before any sign-in the info is empty, and one toast appears once posted work has run.
        assertEquals("", u.getChannelPrePayInfo());
        TestGame.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        loginWx();
        JSONObject j = new JSONObject(u.getChannelPrePayInfo());
        // For WeChat, open_key comes from the access token and third_pfkey is built on the
        // open_id.
        assertEquals(2, j.getInt("yyb_login_type"));
        assertTrue(j.getString("open_key").startsWith("access-WX_"));
        assertTrue(j.getString("third_pfkey").startsWith("pfkey-" + j.getString("open_id")));
        assertTrue(j.getString("third_pf").startsWith("standin-WX"));

        // Flag 3100 empties the pre-pay info but keeps the SDK signed in. A re-auth that the
        // server rejects leaves it empty.
        notifyLogin(3100, "x");
        assertTrue(TPFLogin.getInstance().isLogin());
        assertEquals("", u.getChannelPrePayInfo());
        verify = "{'ErrorCode':5,'Extra':{}}";
        TPFLogin.getInstance().channelAuth("{}");
        await("OnLoginResult", 2);
        assertEquals("", u.getChannelPrePayInfo());
        verify = OK;
        TPFLogin.getInstance().channelAuth("{}");
        await("OnLoginResult", 3);
        // After a successful re-auth, a 1002 notice with a plain message restores the original
        // info. The same flag with "token expired" empties it again, so the message matters, not
        // just the flag.
        notifyLogin(1002, "x");
        assertEquals(j.toString(), u.getChannelPrePayInfo());
        notifyLogin(1002, "token expired");
        assertEquals("", u.getChannelPrePayInfo());
        TestGame.settle();
        assertEquals(4, ShadowToast.shownToastCount());
    }

    private static PopupWindow popup() {
        // Latest PopupWindow shown anywhere in the application, or null if none.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static AntiAddictRet anti(int type, int modal) {
        AntiAddictRet a = new AntiAddictRet();
        a.type = type;
        a.modal = modal;
        return a;
    }

    /**
     * Clicks the alert's positive button and requires that the dialog then closes.
     */
    private static void confirm(Dialog d) throws Exception {
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.settle();
        assertFalse(d.isShowing());
    }

    @Test
    public void antiAddictionPromptsOneAtATime() throws Exception {
        // While one prompt is showing, further notices neither replace it nor open a popup.
        cb.onLoginLimitNotify(anti(1, 0));
        Dialog d = ShadowDialog.getLatestDialog();
        cb.onTimeLimitNotify(anti(2, 0));
        cb.onTimeLimitNotify(anti(3, 1));
        assertSame(d, ShadowDialog.getLatestDialog());
        assertNull(popup());
        confirm(d);
        // Once the first prompt is confirmed, a new notice opens a new dialog. The two confirms
        // together yield one logout, code 8.
        cb.onTimeLimitNotify(anti(2, 0));
        assertNotSame(d, ShadowDialog.getLatestDialog());
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(asList(8), TestGame.codes("OnLogoutResult"));
        // A notice with ret 1 shows nothing.
        AntiAddictRet n = anti(3, 0);
        n.ret = 1;
        cb.onLoginLimitNotify(n);
        assertNull(popup());

        // In compatible mode, type 3 notices open a popup for modal 0 and 1 alike. Their two
        // closes add only one logout result, 10065.
        mode("-1");
        for (int m = 0; m < 2; m++) {
            cb.onLoginLimitNotify(anti(3, m));
            PopupWindow w = popup();
            assertTrue(w.isShowing());
            w.getContentView().findViewById(R.id.pop_window_close).performClick();
            TestGame.settle();
            assertFalse(w.isShowing());
        }
        assertEquals(asList(8, 10065), TestGame.codes("OnLogoutResult"));
    }
}
