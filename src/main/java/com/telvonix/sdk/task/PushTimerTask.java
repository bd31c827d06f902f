/*
 * Sends up to one batch of stored events in a single request, then deletes exactly those rows
 * unless the server answered with a 5xx code. Rows kept after a 5xx or an IOException remain in
 * the store for a later run.
 */
package com.telvonix.sdk.task;

import com.telvonix.sdk.db.EventStore;
import okhttp3.Response;
import com.telvonix.sdk.net.request.BatchReportRequest;
import com.telvonix.sdk.util.OkHttpUtil;
import com.telvonix.sdk.util.TPFLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PushTimerTask implements Runnable {

    @Override
    public void run() {
        // The map carries the JSONArray of events under "array" and their row ids under "id"; the
        // batch size caps how many rows are read.
        Map<String, Object> data = EventStore.getInstance().queryEvents(TaskSettings.getBatchSize());
        if (data != null) {
            final JSONArray array = (JSONArray) data.get("array");
            final List<Long> ids = (List<Long>) data.get("id");

            // Nothing stored means no request is sent.
            if (array.length() == 0) {
                return;
            }

            BatchReportRequest request = new BatchReportRequest(array);
            try (Response response = OkHttpUtil.getOkHttpClient().newCall(request.build()).execute()) {
                // Example: a 400 gives "400", which does not start with "5", so the rows are
                // deleted; a 502 keeps them.
                if (!String.valueOf(response.code()).startsWith("5")) {
                    EventStore.getInstance().deleteEvents(ids);
                }
            } catch (IOException e) {
                TPFLog.e("TPF.PushTimer", e.getMessage());
            }
        }
    }
}
