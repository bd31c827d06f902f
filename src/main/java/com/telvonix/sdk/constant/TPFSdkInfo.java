/*
 * Wraps one JSONObject of key-value parameters, with getters that turn absent or badly typed
 * values into null or a default instead of throwing. Parse errors are logged and leave an empty
 * object. toJson and getJson hand out the live object, so changes made through them show in this
 * info.
 */
package com.telvonix.sdk.constant;

import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key-value parameters passed between the game, TPF and the plug-ins, kept as one JSON object.
 */
public class TPFSdkInfo {

    private static final String TAG = "TPF.SdkInfo";

    private final JSONObject json;

    public TPFSdkInfo() {
        json = new JSONObject();
    }

    /**
     * Text that is not a JSON object gives an empty info.
     */
    public TPFSdkInfo(String jsonText) {
        JSONObject parsed = new JSONObject();
        try {
            // Null and empty text skip parsing and keep the empty object.
            if (jsonText != null && jsonText.length() > 0) {
                parsed = new JSONObject(jsonText);
            }
        } catch (JSONException e) {
            TPFLog.e(TAG, "not a json object: " + jsonText);
        }
        json = parsed;
    }

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            TPFLog.e(TAG, "put " + key, e);
        }
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    /**
     * Null when the key is absent; other values are given as text.
     */
    public String getString(String key) {
        Object value = json.opt(key);
        // JSONObject.NULL counts as absent; numbers and booleans come back as text, so 60 gives
        // "60".
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    /**
     * Null when the key is absent or its value is not a number.
     */
    public Integer getInt(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            // Trimmed first, so " 60 " gives 60, while "6.5" or a value beyond the int range gives
            // null.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getInt(String key, int defaultValue) {
        Integer value = getInt(key);
        // Example: with PushInterval absent, getInt("PushInterval", 60) gives 60.
        return value == null ? defaultValue : value;
    }

    /**
     * The stored object itself, so that changes to it stay in this info. JSON text stored under
     * the key is parsed and stored back as an object. Null when there is no object.
     */
    public JSONObject getJson(String key) {
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                JSONObject object = new JSONObject((String) value);
                // Stored back, so later calls and toJson see the parsed object instead of the
                // text.
                json.put(key, object);
                return object;
            } catch (JSONException e) {
                TPFLog.e(TAG, key + " is not a json object");
            }
        }
        return null;
    }

    public JSONObject toJson() {
        // The live object, not a copy: a change to it changes this info.
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
