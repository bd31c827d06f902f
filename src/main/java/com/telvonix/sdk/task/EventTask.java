/*
 * Stores one event and then either leaves it stored or reports it. After a report that got any
 * answer other than 5xx, the stored row is deleted. In both branches the event's row id is then
 * taken out of TaskManager's pending set.
 */
package com.telvonix.sdk.task;

import com.telvonix.sdk.db.EventStore;
import okhttp3.Response;
import com.telvonix.sdk.net.request.ReportRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;

import org.json.JSONObject;

public class EventTask implements Runnable {

    private final JSONObject event;

    private final boolean localOnly;

    public EventTask(JSONObject event, boolean localOnly) {
        this.event = event;
        this.localOnly = localOnly;
    }

    @Override
    public void run() {
        // The insert comes before any network call, so a failed send still leaves the event in the
        // store; an id of -1 is never passed to deleteEvent below.
        long id = EventStore.getInstance().insertEvent(event.toString());

        // Local-only events are just persisted here, and no request is made.
        if (localOnly) {
            TaskManager.INSTANCE.removePendingId(id);
        } else {
            ReportRequest request = new ReportRequest(event);
            try (Response response = OkHttpUtil.getOkHttpClient().newCall(request.build()).execute()) {
                // On server errors (5xx) the stored event is kept for a later retry
                if (!String.valueOf(response.code()).startsWith("5")) {
                    if (id != -1) {
                        EventStore.getInstance().deleteEvent(id);
                    }
                }
            } catch (IOException e) {
                // On IOException the delete is never reached, so the row stays stored.
                TPFLog.e("TPF.EventTask", e.getMessage());
            }
            // This runs after the try, so the id leaves the pending set whether the send
            // succeeded, got a 5xx or threw IOException.
            TaskManager.INSTANCE.removePendingId(id);
        }
    }
}
