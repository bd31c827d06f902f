/*
 * Wraps a batch of event objects and builds one POST that sends them as a JSON array to
 * /event/batch.
 */
package com.telvonix.sdk.net.request;

import okhttp3.Request;

import org.json.JSONArray;

/**
 * Sends a batch of stored events to the TPF server.
 */
public class BatchReportRequest {

    private final JSONArray events;

    public BatchReportRequest(JSONArray events) {
        this.events = events;
    }

    public Request build() {
        return ReportRequest.post("/event/batch", events.toString());
    }
}
