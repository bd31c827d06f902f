/*
 * Drives the ad and pay agents the game calls against the full program, which TestGame starts, and
 * reads what reached the game from the captured output. Each test calls TestGame.start first,
 * which clears earlier captured output and the plug-ins' singletons, so tests do not see each
 * other's messages. setUp gives SdkConfig game id 1 before each test. Only the pay test queues
 * replies on the MockWebServer; tearDown shuts it down after every test.
 */
package com.renvitix.sdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.chillyroomsdk.sdkbridge.BasePlayerActivity;
import com.chillyroomsdk.sdkbridge.config.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.renvitix.start.ProgramStart;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.TestGame;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    private static final String AD_CONFIGS = "[{\"adId\":\"s1\",\"adType\":\"Splash\"},"
            + "{\"adId\":\"i1\",\"adType\":\"Interstitial\"},{\"adId\":\"v1\",\"adType\":\"RewardVideo\"}]";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Set before each test because the pay agent's path depends on this id, which the pay test
        // later changes to 7.
        SdkConfig.getInstance().gameId = "1";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void privacyScreenShowsTheChannelTagAndAgreeingStartsTheGame() throws Exception {
        TestGame.start();
        // The prompt text is taken from the first child of the agree button's parent.
        TextView prompt = (TextView) ((android.view.ViewGroup) ProgramStart.findButton(
                TestGame.privacy.get().getWindow().getDecorView()).getParent()).getChildAt(0);
        assertTrue(prompt.getText().toString().contains("4399-yyb_dj"));
        // Agreeing finishes the privacy activity, opens a BasePlayerActivity and starts the ad
        // library.
        assertTrue(TestGame.privacy.get().isFinishing());
        assertTrue(TestGame.game.get() instanceof BasePlayerActivity);
        assertTrue("ad library started", GDTAdSdk.isStarted());
        // YSDK was initialised: its auto login answers, and with no sign-in the login dialog opens
        TPFSdk.getInstance().login();
        TestGame.settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        TPFSdk.getInstance().getTpfConfig().put("ChannelId", "2");
        // getChannelId is expected to stay chilly even after ChannelId is set to 2 in the config.
        assertEquals("chilly", ((ShangYouPrivacyActivity) TestGame.privacy.get()).getChannelId());
    }

    @Test
    public void adAgentLoadsChecksAndShowsAds() throws Exception {
        ShangYouAdAgent agent = new ShangYouAdAgent();
        // Set before start because the ad library reads the stored value during its init, which
        // start triggers.
        agent.callSetAdPersonalized(1);
        TestGame.start();
        assertEquals("stored value read by the ad library's init", 1, GlobalSetting.getPersonalizedState());
        agent.callSyncAdConfigs(AD_CONFIGS);
        agent.init("");
        TestGame.settle();
        // the splash loads (ready) and is shown at once
        assertEquals(Arrays.asList(10030, 10031), TestGame.codes("OnAdResult"));
        assertEquals("s1", TestGame.received("OnAdResult").get(0).getJSONObject("Extra").getString("AdId"));

        // Loading all three slots adds one ready result each for i1 and v1 after the splash's two,
        // giving four results.
        agent.callLoadAllAd(AD_CONFIGS);
        TestGame.settle();
        List<JSONObject> results = TestGame.received("OnAdResult");
        assertEquals(4, results.size());
        assertEquals("i1", results.get(2).getJSONObject("Extra").getString("AdId"));
        assertEquals("v1", results.get(3).getJSONObject("Extra").getString("AdId"));

        assertTrue(agent.callIsAdReady("i1", "Interstitial"));
        // An id that is not in the synced configs is never ready.
        assertFalse(agent.callIsAdReady("unknown", "Interstitial"));
        agent.callShowAd("i1", "Interstitial");
        TestGame.settle();
        // Showing i1 appends one 10031 after the two splash codes and the two 10030 loads for i1
        // and v1.
        assertEquals(Arrays.asList(10030, 10031, 10030, 10030, 10031), TestGame.codes("OnAdResult"));
        assertEquals("23", agent.callGetChannelId());
    }

    @Test
    public void payAgentPaysAndResumesOrders() throws Exception {
        TestGame.start();
        // The server address is written after start; the queued array is the reply to the first
        // history request.
        TestGame.useServer(server);
        server.enqueue(new MockResponse().setBody("[{\"OrderId\":\"o9\"}]"));
        // An anonymous subclass in the agent's package reads currentProductId, which doPay is
        // expected to set to p1.
        var agent = new ShangYouPayAgent() {
            String productId() {
                return currentProductId;
            }
        };
        agent.initPay("");
        // initPay answers onSdkInitSuccess once with no settle, and a fresh agent has empty
        // pre-pay info.
        assertEquals(1, TestGame.receivedText("onSdkInitSuccess").size());
        assertEquals("", agent.callGetPrePayInfo());
        assertTrue(agent.isPayable("p1"));

        // The pay result is expected with ErrorCode 11 and an Extra carrying the order id taken
        // from the last argument; the first argument is empty here.
        agent.doPay("", "o1", "p1", "c1", "{\"OrderId\":\"o1\",\"ProductId\":\"p1\",\"Amount\":\"6\"}");
        TestGame.settle();
        JSONObject pay = TestGame.received("OnPayResult").get(0);
        assertEquals(11, pay.getInt("ErrorCode"));
        assertEquals("o1", pay.getJSONObject("Extra").getString("OrderId"));
        assertEquals("p1", agent.productId());

        // The history request goes to /order/paid, and the queued array comes back to the game as
        // a CommonEventKey_ResumePaidOrders result with the array as Extra.
        agent.callGetHistoryOrders("");
        TestGame.settle();
        JSONObject orders = TestGame.received("OnCommonResult").get(0);
        assertEquals("CommonEventKey_ResumePaidOrders", orders.getString("CommonEventKey"));
        assertEquals(53, orders.getInt("ErrorCode"));
        assertEquals("o9", orders.getJSONArray("Extra").getJSONObject(0).getString("OrderId"));
        assertEquals("/order/paid", server.takeRequest().getPath());

        // With the server gone, the same call is expected to give a second OnCommonResult, with
        // code 54.
        server.shutdown();
        agent.callGetHistoryOrders("");
        TestGame.settle();
        assertEquals(54, TestGame.received("OnCommonResult").get(1).getInt("ErrorCode"));

        // With game id 7 the agent answers recvHistoryOrders with [] before any settle.
        SdkConfig.getInstance().gameId = "7";
        agent.callGetHistoryOrders("");
        assertEquals(Arrays.asList("[]"), TestGame.receivedText("recvHistoryOrders"));
    }
}
