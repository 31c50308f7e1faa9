/*
 * Wraps org.json so callers always get a usable object. Parsing and nested lookups fall back to a
 * fresh empty JSONObject, and put swallows JSONException after printing its trace.
 */
package net.garrimex.core.net.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject helpers that never throw: missing or bad input gives an empty object.
 */
public class JsonHelper {

    public static JSONObject getJsonObject() {
        return new JSONObject();
    }

    public static JSONObject getJsonObject(String json) {
        // Null or empty text skips parsing, and text such as "not json" ends in the catch below;
        // both yield {}.
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // optJSONObject gives null when the key is absent or not an object, so {"a":1} with key
        // "a" gives {}.
        JSONObject value = json.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    public static String optString(JSONObject json, String key) {
        return json.optString(key);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
