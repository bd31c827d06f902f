/*
 * Builds the JSON of an event with the fields every event shares; a heartbeat is such an event,
 * named "heartbeat".
 */
package com.telvonix.sdk.task;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatBuilder {

    public static JSONObject build() {
        return event("heartbeat");
    }

    /**
     * The fields every event carries: its name, the time it was made and the channel.
     */
    public static JSONObject event(String name) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            // Milliseconds since the epoch, taken from the device clock.
            event.put("time", System.currentTimeMillis());
            // A missing ChannelId gives null, which JSONObject.put leaves out of the event.
            event.put("channelId", TPFSdk.getInstance().getTpfConfig().getString("ChannelId"));
        } catch (JSONException e) {
            TPFLog.e("TPF.Event", "event " + name, e);
        }
        return event;
    }
}
