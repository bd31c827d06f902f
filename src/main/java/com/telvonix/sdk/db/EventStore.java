/*
 * Stores each event's JSON text in one SQLite table, where a row stays until deleteEvent or
 * deleteEvents removes it. insertEvent marks each new id pending in TaskManager, and queryEvents
 * reads that set back and skips those ids, so a batch leaves out events that are pending. All
 * reads and writes are synchronized on the one instance, which init creates on the application
 * context.
 */
package com.telvonix.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvonix.sdk.task.TaskManager;
import com.telvonix.sdk.util.TPFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events kept until the server has them. An inserted id is pending while its EventTask runs,
 * and a batch leaves pending ids out.
 */
public class EventStore extends SQLiteOpenHelper {

    private static final String TAG = "TPF.EventStore";
    private static final String TABLE = "events";
    /**
     * Volatile so a thread that reads it after init sees the new instance; it is null until init
     * runs.
     */
    private static volatile EventStore instance;

    private EventStore(Context context) {
        // Database version 1; onCreate makes the table the first time the file is opened.
        super(context, "tpf_events.db", null, 1);
    }

    public static void init(Context context) {
        // The application context keeps the helper from holding an activity; each call replaces
        // the instance.
        instance = new EventStore(context.getApplicationContext());
    }

    public static EventStore getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses them, so ordering by id gives insertion
        // order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The new row's id, pending from now on, or -1 when nothing was stored.
     */
    public synchronized long insertEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        // insert returns -1 on failure instead of throwing, so only a stored row becomes pending.
        long id = getWritableDatabase().insert(TABLE, null, values);
        if (id != -1) {
            TaskManager.INSTANCE.addPendingId(id);
        }
        return id;
    }

    public synchronized void deleteEvent(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteEvents(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction makes the delete all-or-nothing and needs one commit rather than one per
        // row; without setTransactionSuccessful, endTransaction rolls everything back.
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The oldest stored events that are not pending, at most limit of them, as
     * {"array": JSONArray of the events, "id": List of their ids}; null when they can't be read.
     */
    public synchronized Map<String, Object> queryEvents(int limit) {
        // Read once before the query; the ids pending at this moment are left out.
        Set<Long> pending = TaskManager.INSTANCE.getPendingIds();
        JSONArray array = new JSONArray();
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "event"},
                null, null, null, null, "id")) {
            // limit counts only events put in the batch, not skipped rows: with limit 2 and rows 1
            // (pending), 2 and 3, the batch holds 2 and 3.
            while (ids.size() < limit && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (pending.contains(id)) {
                    continue;
                }
                try {
                    // A row that is not JSON is logged and left out of both lists, so it stays in
                    // the table.
                    array.put(new JSONObject(cursor.getString(1)));
                    ids.add(id);
                } catch (JSONException e) {
                    TPFLog.e(TAG, "stored event " + id + " is not json");
                }
            }
        } catch (RuntimeException e) {
            // Any database error drops the whole batch, returning null rather than a partial one.
            TPFLog.e(TAG, "queryEvents", e);
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("array", array);
        data.put("id", ids);
        return data;
    }
}
