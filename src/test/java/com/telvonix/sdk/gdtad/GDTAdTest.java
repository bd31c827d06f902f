/*
 * Exercises the ad plug-in's splash, interstitial, native and rewarded-video paths. Requests enter
 * through TPFUnitySdk as JSON text or through TPFSdk as TPFSdkInfo with a container, and each test
 * checks the OnAdResult JSON the game receives. info builds a request holding an id, a CpExtra
 * that results echo, and the name of the view a native ad makes clickable. last checks the newest
 * result's code and message and that Extra.AdResult repeats the message. Each test begins with
 * TestGame.start, so output and plug-in singletons start empty, and time-based behaviour is driven
 * with TestGame.idleFor on the main looper clock.
 */
package com.telvonix.sdk.gdtad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.TestGame;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.unity.TPFUnitySdk;
import com.telvonix.sdk.util.ResourceUtils;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GDTAdTest {

    /**
     * Used both as ClickableViewName in every request and as the id resource of the native test's
     * icon, so the two stay matched.
     */
    private static final String ICON = "com_tencent_ysdk_login_dialog_common_login_icon";
    private final TPFSdk sdk = TPFSdk.getInstance();
    private final TPFUnitySdk unity = TPFUnitySdk.getInstance();

    /**
     * Built by string concatenation, so id and cpExtra must not contain quotes.
     */
    private static String info(String id, String cpExtra) {
        return "{\"AdId\":\"" + id + "\",\"CpExtra\":\"" + cpExtra + "\",\"ClickableViewName\":\"" + ICON + "\"}";
    }

    private static List<Integer> codes() throws Exception {
        return TestGame.codes("OnAdResult");
    }

    /** Extra of the last result, after checking its code and message. */
    private static JSONObject last(int code, String msg) throws Exception {
        List<JSONObject> all = TestGame.received("OnAdResult");
        // Throws when no result has arrived yet, since the list is empty.
        JSONObject result = all.get(all.size() - 1);
        assertEquals(code, result.getInt("ErrorCode"));
        assertEquals(msg, result.getString("ErrorMsg"));
        assertEquals(msg, result.getJSONObject("Extra").getString("AdResult"));
        return result.getJSONObject("Extra");
    }

    @Test
    public void agreeingPassesAppIdChannelAndPersonalisationToTheLibrary() throws Exception {
        // Both settings start at -1, so the checks below see values written during this start.
        GlobalSetting.setChannel(-1);
        GlobalSetting.setPersonalizedState(-1);
        TPFSdkInfo config = sdk.getTpfConfig();
        // Config 0 or 1 is used as given, while 2 takes the value stored by setAdPersonalized:
        // here the stored 1 is ignored and 0 is expected.
        config.put("AdPersonalized", "0");
        unity.setAdPersonalized(1);
        TestGame.start();
        assertTrue(GDTAdSdk.isStarted());
        assertEquals(8, GlobalSetting.getChannel());
        assertEquals("config 0 as given", 0, GlobalSetting.getPersonalizedState());
        config.put("AdPersonalized", "1");
        unity.setAdPersonalized(0);
        // agreeProtocol re-runs the library setup with the current config, so each change takes
        // effect only when it is called again.
        unity.agreeProtocol();
        assertEquals("config 1 as given", 1, GlobalSetting.getPersonalizedState());
        config.put("AdPersonalized", "2");
        unity.agreeProtocol();
        assertEquals("config 2 reads the stored 0", 0, GlobalSetting.getPersonalizedState());

        // without an app id the library does not start and a load answers no-ad
        config.put("GDT_Ad_AppID", "");
        unity.agreeProtocol();
        TestGame.settle();
        assertFalse(GDTAdSdk.isStarted());
        unity.loadAd(3, info("noapp", "c"));
        TestGame.settle();
        // The load answers with 10037 and message no ad.
        assertEquals(5004, last(10037, "no ad").getInt("SdkErrCode"));
    }

    @Test
    public void splashShowsOverTheGameAndClosesByTheCanJumpRule() throws Exception {
        Activity game = TestGame.start();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The count taken before the load locates the splash container, added at index children at
        // the end of the decor view.
        int children = decor.getChildCount();
        unity.loadAd(1, info("sp1", "s"));
        TestGame.settle();
        assertEquals(asList(10030, 10031), codes());
        JSONObject extra = last(10031, "ad show");
        assertEquals("sp1", extra.getString("AdId"));
        assertEquals(1, extra.getInt("AdType"));
        assertEquals("s", extra.getString("CpExtra"));
        // The container fills the window and holds one child.
        ViewGroup box = (ViewGroup) decor.getChildAt(children);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.getLayoutParams().height);
        assertEquals(1, box.getChildCount());
        // Five seconds on the looper clock close the splash on its own; the container is hidden
        // (GONE) rather than removed and is shown again by the next load.
        TestGame.idleFor(Duration.ofSeconds(5));
        last(10035, "ad close");
        assertEquals(View.GONE, box.getVisibility());

        // dismissed while the game is paused: the close waits for the resume, and only once
        unity.loadAd(1, info("sp1", "s"));
        TestGame.settle();
        assertEquals(View.VISIBLE, box.getVisibility());
        TestGame.game.pause();
        // Six seconds pass while paused, yet no 10035 is added.
        TestGame.idleFor(Duration.ofSeconds(6));
        assertEquals(asList(10030, 10031, 10035, 10030, 10031), codes());
        TestGame.game.resume();
        // The first resume delivers the close; a further pause and resume adds nothing, so the
        // list grows by exactly one 10035.
        TestGame.game.pause().resume();
        assertEquals(asList(10030, 10031, 10035, 10030, 10031, 10035), codes());

        // a load after the game's activity was recreated shows over the new one
        ViewGroup nextDecor = (ViewGroup) Robolectric.buildActivity(game.getClass()).setup().get()
                .getWindow().getDecorView();
        int nextChildren = nextDecor.getChildCount();
        unity.loadAd(1, info("sp1", "s"));
        TestGame.settle();
        // The new decor gains one child while the old box stays GONE, so the splash goes to the
        // newest game activity.
        assertEquals(nextChildren + 1, nextDecor.getChildCount());
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsAndRefusesAnExpiredAd() throws Exception {
        TestGame.start();
        unity.loadAd(3, info("in1", "l"));
        TestGame.settle();
        // The load answers 10030 ad ready with AdType 3; the show then echoes the load's CpExtra
        // (l), not the s1 passed to show.
        assertEquals(3, last(10030, "ad ready").getInt("AdType"));
        unity.showAd(3, info("in1", "s1"));
        TestGame.settle();
        assertEquals(asList(10030, 10031), codes());
        assertEquals("l", last(10031, "ad show").getString("CpExtra"));

        // After 31 minutes on the clock, showing gives 10037 ad expired with this call's CpExtra
        // and SdkErrCode -1 and no show result, so there are three codes in all.
        TestGame.idleFor(Duration.ofMinutes(31));
        unity.showAd(3, info("in1", "s2"));
        TestGame.settle();
        JSONObject extra = last(10037, "ad expired");
        assertEquals("s2", extra.getString("CpExtra"));
        assertEquals(-1, extra.getInt("SdkErrCode"));
        assertEquals(3, codes().size());
    }

    @Test
    public void rewardedVideoPlaysToItsRewardOnce() throws Exception {
        TestGame.start();
        unity.loadAd(5, info("rv1", "v"));
        TestGame.settle();
        assertEquals(asList(10030), codes());
        unity.showAd(5, info("rv1", "v"));
        // This second show comes before any settle, while the first is under way, so it is refused
        // at once with 10037 hasShown, which is why 10037 sits second in the list.
        unity.showAd(5, info("rv1", "v"));
        last(10037, "hasShown");
        TestGame.settle();
        // After settling, the first show runs through 10031, 10033, 10034 and 10035 ad close; the
        // ad is then used up, so a third show answers ad not ready.
        assertEquals(asList(10030, 10037, 10031, 10033, 10034, 10035), codes());
        assertEquals("v", last(10035, "ad close").getString("CpExtra"));
        unity.showAd(5, info("rv1", "v"));
        last(10037, "ad not ready");
    }

    @Test
    public void nativeAdBindsTheNamedViewReportsClicksAndCloses() throws Exception {
        Activity game = TestGame.start();
        NativeAdContainer container = new NativeAdContainer(game);
        ImageView icon = new ImageView(game);
        // The icon gets the id found from the name that info sends as ClickableViewName, so the
        // plug-in can find it inside the container.
        icon.setId(ResourceUtils.getIdByName(ICON));
        container.addView(icon);
        sdk.loadAd(4, container, new TPFSdkInfo(info("na1", "l")));
        TestGame.settle();
        // AdContent arrives as a JSON string inside Extra and is parsed again here.
        JSONObject content = new JSONObject(last(10030, "ad ready").getString("AdContent"));
        assertEquals("title na1", content.getString("Title"));
        assertEquals("desc na1", content.getString("Desc"));
        assertEquals("https://ad.invalid/na1/img.png", content.getString("ImgUrl"));

        sdk.showAd(4, new TPFSdkInfo(info("na1", "s")));
        TestGame.settle();
        assertEquals("s", last(10031, "ad show").getString("CpExtra"));
        // A click on the bound icon reports 10032 ad click.
        icon.performClick();
        assertEquals(4, last(10032, "ad click").getInt("AdType"));
        sdk.closeAd(4, new TPFSdkInfo(info("na1", "c")));
        assertEquals("c", last(10035, "ad close").getString("CpExtra"));
        // After the close, a click adds no code and a show answers 10036 native ad is null, as the
        // final list shows.
        icon.performClick();
        sdk.showAd(4, new TPFSdkInfo(info("na1", "s")));
        TestGame.settle();
        assertEquals(asList(10030, 10031, 10032, 10035, 10036), codes());
        last(10036, "native ad is null");
    }

    @Test
    public void unknownTypesIdsAndDestroyedAdsAnswerErrors() throws Exception {
        TestGame.start();
        // Type 2 is refused with no settle, giving 10037 unknown ad type and echoing the id, type
        // and CpExtra.
        unity.loadAd(2, info("e1", "x"));
        JSONObject extra = last(10037, "unknown ad type");
        assertEquals("e1", extra.getString("AdId"));
        assertEquals(2, extra.getInt("AdType"));
        assertEquals(-1, extra.getInt("SdkErrCode"));
        assertEquals("x", extra.getString("CpExtra"));
        // A container load of type 1 is refused with not support ad type1.
        sdk.loadAd(1, new FrameLayout(TestGame.game.get()), new TPFSdkInfo(info("e2", "x")));
        last(10037, "not support ad type1");
        // Showing an interstitial that was never loaded answers 10037 ad not load; closing an
        // unloaded video answers 10038 with the same message.
        unity.showAd(3, info("e3", "x"));
        assertEquals("e3", last(10037, "ad not load").getString("AdId"));
        sdk.closeAd(5, new TPFSdkInfo(info("e4", "x")));
        assertEquals(5, last(10038, "ad not load").getInt("AdType"));

        // Two interstitials are loaded so that destroying d1 can be shown to leave d2 usable.
        unity.loadAd(3, info("d1", "x"));
        unity.loadAd(3, info("d2", "x"));
        TestGame.settle();
        sdk.destroyAd(3, new TPFSdkInfo(info("d1", "x")));
        unity.showAd(3, info("d1", "x"));
        assertEquals("d1", last(10037, "ad not ready").getString("AdId"));
        unity.showAd(3, info("d2", "x"));
        TestGame.settle();
        assertEquals("d2", last(10031, "ad show").getString("AdId"));
        // Once the game activity is destroyed, even the loaded d2 answers ad not ready.
        TestGame.game.pause().stop().destroy();
        unity.showAd(3, info("d2", "x"));
        assertEquals("d2", last(10037, "ad not ready").getString("AdId"));
    }
}
