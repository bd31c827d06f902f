/*
 * Tests TaskManager's event reporting against a MockWebServer: single events go to /event/report,
 * stored events go in batches to /event/batch, and EventStore keeps what has not yet been
 * accepted. The dispatcher lets each test set the single-report status (reportCode), keep single
 * reports unanswered with a latch (hold), and choose how many batch answers succeed (batchOk).
 * take reads requests until one has the wanted path. stored waits for TaskManager's scheduler and
 * executor, reached by reflection, to run their queued work before reading the store, so
 * assertions do not race the background threads.
 */
package com.telvonix.sdk.task;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.telvonix.sdk.TestGame;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.db.EventStore;
import com.telvonix.sdk.module.TPFEventAgent;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReportTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Status for single reports; volatile because the server's thread reads it.
     */
    private volatile int reportCode = 200;
    /**
     * A zero count lets reports answer at once; a test swaps in a count of 1 to keep reports
     * unanswered, for at most five seconds each, until it counts down.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);
    // batch answers that are 200; the rest are 500, so a stray timer push deletes nothing
    private final AtomicInteger batchOk = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                if (r.getPath().endsWith("/batch")) {
                    // getAndDecrement gives exactly batchOk answers of 200; after set(1) the first
                    // batch gets 200 and later ones, with the counter at 0 or below, get 500.
                    return new MockResponse().setResponseCode(batchOk.getAndDecrement() > 0 ? 200 : 500);
                }
                hold.await(5, SECONDS);
                return new MockResponse().setResponseCode(reportCode);
            }
        });
        // The server address is written only after the program is up.
        TestGame.start();
        TestGame.useServer(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String take(String path, long ms) throws Exception {
        RecordedRequest r;
        // Requests on other paths, such as heartbeats, are skipped; null means nothing arrived
        // within one wait of ms, and each skipped request starts a new wait.
        do {
            r = server.takeRequest(ms, MILLISECONDS);
        } while (r != null && !r.getPath().equals(path));
        return r == null ? null : r.getBody().readUtf8();
    }

    /** The stored events once the scheduler's queued work and all event tasks are done. */
    private static JSONArray stored() throws Exception {
        drain();
        ThreadPoolExecutor e = (ThreadPoolExecutor) field("executor");
        // Waits up to about ten seconds (500 rounds of 20 ms) for completed tasks to catch up with
        // submitted ones; the store is read with a limit of 100 even if the wait ran out.
        for (int i = 0; i < 500 && e.getCompletedTaskCount() < e.getTaskCount(); i++) {
            Thread.sleep(20);
        }
        return (JSONArray) EventStore.getInstance().queryEvents(100).get("array");
    }

    /**
     * Submits an empty task and waits up to ten seconds for it, returning once the scheduler has
     * reached it.
     */
    private static void drain() throws Exception {
        ((ExecutorService) field("scheduler")).submit(() -> { }).get(10, SECONDS);
    }

    private static Object field(String name) throws Exception {
        Field f = TaskManager.class.getDeclaredField(name);
        f.setAccessible(true);
        // Reads the private field of TaskManager.INSTANCE; a renamed field fails the test here.
        return f.get(TaskManager.INSTANCE);
    }

    @Test
    public void loginFailEventIsSentAndDeleted() throws Exception {
        reportCode = 404; // any answer but 5xx deletes
        TPFSdkInfo data = new TPFSdkInfo();
        data.put("eventId", "tpf_3004");
        data.put("eventType", "loginFail");
        TPFEventAgent.eventReport("user_event", data);
        // The report carries the event name, the channel id and the data as given; after the 404
        // answer the stored copy is removed, so the store ends empty.
        JSONObject sent = new JSONObject(take("/event/report", 5000));
        assertEquals("user_event", sent.getString("event"));
        assertEquals("23", sent.getString("channelId"));
        assertEquals("tpf_3004", sent.getJSONObject("data").getString("eventId"));
        assertEquals(0, stored().length());
    }

    @Test
    public void pushSendsOneBatchOfStoredNotPendingEvents() throws Exception {
        // The held latch keeps x's report unanswered through the batch below.
        hold = new CountDownLatch(1);
        TaskManager.INSTANCE.submitEvent(HeartbeatBuilder.event("x"));
        // x is stored first and stays pending until its answer comes
        assertEquals("x", new JSONObject(take("/event/report", 5000)).getString("event"));
        // Fifty-one events, e0 to e50, are stored without being sent; the batch takes fifty of
        // them, so e50 is the one left.
        for (int i = 0; i <= 50; i++) {
            TaskManager.INSTANCE.submitEventNow(HeartbeatBuilder.event("e" + i));
        }
        drain();
        assertNull("local-only events are not sent", take("/event/report", 1));
        // Only this one batch answer is 200, so the fifty sent events are deleted.
        batchOk.set(1);
        TaskManager.INSTANCE.runPushTask();
        JSONArray batch = new JSONArray(take("/event/batch", 5000));
        assertEquals(50, batch.length());
        assertFalse(batch.toString().contains("\"x\""));
        // Releasing the latch answers x's report with 200, which deletes x, leaving only the event
        // outside the batch.
        hold.countDown();
        JSONArray left = stored();
        assertEquals(1, left.length());
        assertEquals("e50", left.getJSONObject(0).getString("event"));
    }

    @Test
    public void failedSendsKeepEventsAndEmptyStoreSendsNothing() throws Exception {
        // With an empty store the push sends no batch.
        TaskManager.INSTANCE.runPushTask();
        stored();
        assertNull(take("/event/batch", 100));

        // A 503 on the single report keeps the event, and the batch answer is 500 because batchOk
        // is 0, so the event stays after the push too.
        reportCode = 503;
        TPFEventAgent.eventReport("a", new TPFSdkInfo());
        take("/event/report", 5000);
        assertEquals(1, stored().length());
        TaskManager.INSTANCE.runPushTask();
        assertEquals(1, new JSONArray(take("/event/batch", 5000)).length());
        assertEquals("kept after a 5xx batch answer", 1, stored().length());

        // With the server shut down, both b's report and the push fail, and both events remain.
        server.shutdown();
        TPFEventAgent.eventReport("b", new TPFSdkInfo());
        TaskManager.INSTANCE.runPushTask();
        assertEquals("kept after failed sends", 2, stored().length());
    }

    @Test
    public void heartbeatIsSentWhileResumedAndSkippedWhilePaused() throws Exception {
        // HeartbeatRunnable is a private inner class, so it is built by reflection with
        // TaskManager.INSTANCE as its outer instance and run directly instead of on its timer.
        Constructor<?> c = Class.forName(TaskManager.class.getName() + "$HeartbeatRunnable")
                .getDeclaredConstructor(TaskManager.class);
        c.setAccessible(true);
        Runnable beat = (Runnable) c.newInstance(TaskManager.INSTANCE);
        // While the game activity is paused the beat sends nothing; after resume exactly one
        // heartbeat arrives, and a 100 ms wait finds no second one.
        TestGame.game.pause();
        beat.run();
        TestGame.game.resume();
        beat.run();
        assertEquals("heartbeat", new JSONObject(take("/event/report", 5000)).getString("event"));
        assertNull(take("/event/report", 100));
    }
}
