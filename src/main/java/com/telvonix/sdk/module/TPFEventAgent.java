/*
 * Lets game code report a named event: the fields every event shares come from HeartbeatBuilder,
 * the caller's data goes under "data", and TaskManager receives the finished object.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.task.HeartbeatBuilder;
import com.telvonix.sdk.task.TaskManager;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TPFEventAgent {

    /**
     * Builds the event from its name and data and submits it to be stored and sent.
     */
    public static void eventReport(String eventName, TPFSdkInfo data) {
        JSONObject event = HeartbeatBuilder.event(eventName);
        try {
            // The info's live object is put in, not a copy, so the event holds the same object as
            // data.
            event.put("data", data.toJson());
        } catch (JSONException e) {
            TPFLog.e("TPF.Event", "eventReport", e);
        }
        TaskManager.INSTANCE.submitEvent(event);
    }
}
