/*
 * Builds the POST requests to the TPF server; an instance sends one event to /event/report, and
 * the static post is shared by every request, including login checks and paid-order queries.
 */
package com.telvonix.sdk.net.request;

import com.telvonix.sdk.TPFSdk;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends one event to the TPF server, whose address is the config's ServerUrl.
 */
public class ReportRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final JSONObject event;

    public ReportRequest(JSONObject event) {
        this.event = event;
    }

    public Request build() {
        return post("/event/report", event.toString());
    }

    /**
     * A POST of JSON text to a path of the TPF server.
     */
    public static Request post(String path, String json) {
        String server = TPFSdk.getInstance().getTpfConfig().getString("ServerUrl");
        // One trailing slash is dropped, because a server value ending in / joined with
        // "/event/report" would otherwise give a double slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // The server value is read from the config on each call, so requests follow the config of
        // the latest init.
        return new Request.Builder()
                .url(server + path)
                .post(RequestBody.create(json, JSON))
                .build();
    }
}
