/*
 * Process-wide singleton that owns two executors. A single-thread scheduler runs the one-minute
 * heartbeat, the periodic batch push, on-demand pushes and local-only event storage. An
 * EventExecutor runs events that are sent right away. Because the scheduler has one thread, its
 * tasks never overlap, and a slow network call delays the next heartbeat or push. Pending ids live
 * in a concurrent map that several threads read and write.
 */
package com.telvonix.sdk.task;

import okhttp3.Response;
import com.telvonix.sdk.net.request.ReportRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class TaskManager {
    public final static TaskManager INSTANCE = new TaskManager();

    private TaskManager() {
    }

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private final ExecutorService executor = new EventExecutor();

    /**
     * Used as a concurrent set; addPendingId always stores true as the value.
     */
    private final ConcurrentHashMap<Long, Boolean> pendingIds = new ConcurrentHashMap<>();

    /**
     * Written by callers and read on the scheduler thread by HeartbeatRunnable, hence volatile.
     */
    private volatile boolean heartbeatPaused;

    private volatile boolean heartbeatScheduled;

    /**
     * Every call clears the pause. The heartbeat task is scheduled only on the first call, with no
     * initial delay and one minute between starts.
     */
    void startHeartbeat() {
        resumeHeartbeat();
        if (!heartbeatScheduled) {
            heartbeatScheduled = true;
            scheduler.scheduleAtFixedRate(new HeartbeatRunnable(), 0, 1, TimeUnit.MINUTES);
        }
    }

    /**
     * Does not cancel the scheduled task; each tick simply returns until resumeHeartbeat runs.
     */
    void pauseHeartbeat() {
        heartbeatPaused = true;
    }

    void resumeHeartbeat() {
        heartbeatPaused = false;
    }

    /**
     * Each call adds another periodic push: the first run comes 5 seconds later, then one every
     * getPushInterval() seconds.
     */
    void schedulePushTimer(PushConfig config) {
        scheduler.scheduleAtFixedRate(new PushTimerTask(), 5, config.getPushInterval(), TimeUnit.SECONDS);
    }

    public void runPushTask() {
        scheduler.execute(new PushTimerTask());
    }

    public void submitEvent(JSONObject event) {
        EventTask task = new EventTask(event, false);
        executor.execute(task);
    }

    /**
     * Runs on the scheduler thread with localOnly set, so this call only stores the event and
     * never sends it.
     */
    public void submitEventNow(JSONObject event) {
        EventTask task = new EventTask(event, true);
        scheduler.execute(task);
    }

    public void addPendingId(long id) {
        pendingIds.put(id, true);
    }

    /**
     * The returned set is a view of the map, so later add and remove calls show through it. The
     * cast makes the call compile against a keySet() that returns Set.
     */
    public Set<Long> getPendingIds() {
        return ((AbstractMap<Long, Boolean>) pendingIds).keySet();
    }

    public void removePendingId(long id) {
        pendingIds.remove(id);
    }

    private class HeartbeatRunnable implements Runnable {

        @Override
        public void run() {
            if (heartbeatPaused) {
                return;
            }

            // One request per tick; the result is only logged and nothing is retried.
            JSONObject heartbeat = HeartbeatBuilder.build();
            ReportRequest request = new ReportRequest(heartbeat);
            try (Response response = OkHttpUtil.getOkHttpClient().newCall(request.build()).execute()) {
                TPFLog.d("TPF.HEART", "heartbeat:" + response.isSuccessful());
            } catch (IOException e) {
                TPFLog.e("TPF.HEART", e.getMessage());
            }
        }
    }
}
