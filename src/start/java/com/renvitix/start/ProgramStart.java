/*
 * Runs the program end to end as a single Robolectric test that asserts nothing; its printed lines
 * are the result. The privacy activity must be agreed to first, and the game activity set up from
 * the intent that click records, before either agent is used. The ad agent's configs are synced
 * before init, and each step is followed by settle, so replies posted from network threads and
 * delayed main-thread work arrive before the next call reads them. findButton walks the view tree
 * depth first, and settle interleaves real sleeps with moving the main looper's clock.
 */
package com.renvitix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvitix.sdk.agent.ShangYouAdAgent;
import com.renvitix.sdk.agent.ShangYouPayAgent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, with Robolectric as the Android host: launches the manifest's launcher
 * activity, taps agree, then does the game's part once and prints what reaches the game
 * (UnitySendMessage lines). Run it as the README says, with the server stand-in started first.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    /**
     * Three ad slots, one of each type used here; the same text feeds both the sync and the
     * load-all call, so the ids used later (inter_1, video_1) must appear in it.
     */
    private static final String AD_CONFIGS = "[{\"adId\":\"splash_1\",\"adType\":\"Splash\"},"
            + "{\"adId\":\"inter_1\",\"adType\":\"Interstitial\"},{\"adId\":\"video_1\",\"adType\":\"RewardVideo\"}]";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this follows whichever activity is marked
        // as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity privacy = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Button agree = findButton(privacy.getWindow().getDecorView());
        System.out.println("privacy screen: " + agree.getText());
        // Under Robolectric the click only records the started intent; the next line builds that
        // activity from the recorded class.
        agree.performClick();
        Robolectric.buildActivity(Class.forName(shadowOf(privacy).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class)).setup();
        settle(Duration.ofSeconds(1));

        ShangYouAdAgent adAgent = new ShangYouAdAgent();
        adAgent.callSyncAdConfigs(AD_CONFIGS);
        // Init runs after the config sync so that the splash slot is known; the six-second settle
        // lets the splash's timed work run.
        adAgent.init("");
        settle(Duration.ofSeconds(6));
        adAgent.callLoadAllAd(AD_CONFIGS);
        settle(Duration.ofSeconds(1));
        // Read after the load-all settle, so the interstitial's ready answer has had time to
        // arrive.
        System.out.println("callIsAdReady inter_1: " + adAgent.callIsAdReady("inter_1", "Interstitial"));
        adAgent.callShowAd("video_1", "RewardVideo");
        adAgent.callSetAdPersonalized(1);
        System.out.println("callGetChannelId: " + adAgent.callGetChannelId());
        settle(Duration.ofSeconds(1));

        ShangYouPayAgent payAgent = new ShangYouPayAgent();
        payAgent.initPay("");
        System.out.println("callGetPrePayInfo: \"" + payAgent.callGetPrePayInfo() + "\"");
        // The last argument carries the order with Extra itself a JSON string holding TokenUrl,
        // hence the double escaping; the first is the same order without Extra.
        payAgent.doPay("{\"OrderId\":\"o1\",\"ProductId\":\"p1\",\"Amount\":\"6\"}", "o1", "p1", "c1",
                "{\"OrderId\":\"o1\",\"ProductId\":\"p1\",\"Amount\":\"6\",\"Extra\":\"{\\\"TokenUrl\\\":\\\"t1\\\"}\"}");
        payAgent.callGetHistoryOrders("");
        System.out.println("isPayable: " + payAgent.isPayable("p1"));
        settle(Duration.ofSeconds(1));
    }

    /**
     * The first button in the view tree: the privacy prompt's agree button.
     */
    public static Button findButton(View view) {
        // Depth first with children in index order, so the first button in layout order wins; null
        // when the tree has none.
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Lets the main looper run for the given time, and the network answers arrive.
     */
    private static void settle(Duration time) throws InterruptedException {
        // Ten rounds of a 100 ms real sleep, each followed by a tenth of the time on the looper
        // clock; for one second that is ten 100 ms steps, so timers fire in order and replies from
        // other threads land between steps.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(10));
        }
    }
}
