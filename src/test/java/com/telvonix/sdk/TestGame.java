/*
 * Plays both Android and the game for tests. reset tees System.out into a buffer and clears
 * plug-in singletons by reflection; start drives the launcher activity through the agree click
 * into the game activity; settle and idleFor move the main looper on; and receivedText, received
 * and codes parse the buffered UnitySendMessage lines into what the game got. Output is captured
 * only from the first reset on, and each start empties the buffer, so a test must call start
 * before anything it later reads. privacy and game are shared static controllers that tests use to
 * pause, resume or destroy the two activities.
 */
package com.telvonix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renvitix.start.ProgramStart;
import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the program as Android and the game would, and reads what reaches the game.
 */
public final class TestGame {

    /**
     * Everything printed since the last reset; guarded by its own monitor because SDK threads
     * print while tests read.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Makes the tee happen once for this class, so later resets do not wrap the stream again and
     * copy each byte several times.
     */
    private static boolean capturing;

    public static ActivityController<? extends Activity> privacy;
    public static ActivityController<? extends Activity> game;

    private TestGame() {
    }

    /**
     * Forgets what the game received and the plug-ins' singletons of an earlier test.
     */
    public static void reset() throws Exception {
        if (!capturing) {
            capturing = true;
            final PrintStream original = System.out;
            // Each byte goes to the buffer and to the earlier stream, so output still shows on the
            // console; the true argument turns on autoflush.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (OUT) {
                        OUT.write(b);
                    }
                    original.write(b);
                }
            }, true));
        }
        synchronized (OUT) {
            OUT.reset();
        }
        // Clearing these static fields makes the next start build fresh instances, so an earlier
        // test's activities do not leak in; a renamed field throws here.
        clearStatic("com.telvonix.sdk.ysdk.TencentSDK", "instance");
        clearStatic("com.telvonix.sdk.gdtad.GDTAdSDK", "sInstance");
        YSDKApi.setPayStateForTest(2);
    }

    private static void clearStatic(String className, String field) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Launches the manifest's launcher activity, taps agree and opens the game activity.
     */
    public static Activity start() throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        privacy = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        ProgramStart.findButton(privacy.get().getWindow().getDecorView()).performClick();
        // The recorded intent is reused to build the game activity, so it gets the same extras the
        // privacy screen put in.
        Intent next = shadowOf(privacy.get()).getNextStartedActivity();
        // The privacy activity is paused before the game is set up and only stopped and destroyed
        // after, as when one activity replaces another.
        privacy.pause();
        game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup();
        privacy.stop().destroy();
        settle();
        return game.get();
    }

    /**
     * Points the TPF server address at a test server.
     */
    public static void useServer(MockWebServer server) {
        // The URL is the server root with a trailing slash; tests call this after start.
        TPFSdk.getInstance().getTpfConfig().put("ServerUrl", server.url("/").toString());
    }

    /**
     * Lets the main looper run and answers from other threads arrive.
     */
    public static void settle() throws InterruptedException {
        // Eight rounds of a 25 ms real sleep, each followed by running what is due now on the
        // looper without moving its clock: about 200 ms for other threads to post back, while
        // delayed work still waits for idleFor.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper over the given time, as the clock moves on.
     */
    public static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * The messages the game received under one method name, in order, as text.
     */
    public static List<String> receivedText(String method) {
        String text;
        synchronized (OUT) {
            text = new String(OUT.toByteArray(), StandardCharsets.UTF_8);
        }
        List<String> messages = new ArrayList<>();
        // A line counts when it starts with UnitySendMessage and its second space-separated word
        // ends with a dot and the method; the rest after the second space is the message, so
        // "UnitySendMessage Obj.OnAdResult {..}" gives "{..}" for OnAdResult.
        for (String line : text.split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                String[] parts = line.split(" ", 3);
                if (parts[1].endsWith("." + method)) {
                    // A matching line with no message part gives an empty string.
                    messages.add(parts.length > 2 ? parts[2] : "");
                }
            }
        }
        return messages;
    }

    /**
     * The results the game received under one listener name, in order.
     */
    public static List<JSONObject> received(String listener) throws JSONException {
        List<JSONObject> results = new ArrayList<>();
        for (String message : receivedText(listener)) {
            // Each message must be a JSON object; any other text throws JSONException.
            results.add(new JSONObject(message));
        }
        return results;
    }

    /**
     * The codes of the results the game received under one listener name, in order.
     */
    public static List<Integer> codes(String listener) throws JSONException {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject result : received(listener)) {
            // Every result needs an int ErrorCode, or this throws.
            codes.add(result.getInt("ErrorCode"));
        }
        return codes;
    }
}
