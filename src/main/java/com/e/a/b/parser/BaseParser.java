/*
 * Shared base for response parsers: subclasses implement parse to fill a result from a stream and
 * getResult to hand it out. They use readStream for the text and the field helpers for optional
 * keys. Each helper logs and falls back to an empty string or null when a key is absent or JSON
 * null, so callers can read fields without checking first.
 */
package com.e.a.b.parser;

import android.content.Context;

import com.e.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {

    public abstract boolean parse(Context context, InputStream in)
            throws JSONException;

    /**
     * Reads one byte at a time until -1 and closes the stream in every case; an IOException is
     * only logged, so the bytes read so far are still returned. The bytes are decoded with the
     * platform default charset, and an empty stream gives "", which makes new JSONObject throw
     * JSONException in the callers.
     */
    protected static String readStream(InputStream in) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            int i = in.read();
            while (i != -1) {
                bo.write(i);
                i = in.read();
            }
        } catch (IOException e) {
            Logger.debugDetail(e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.debugDetail(e.getMessage());
            }
        }

        return bo.toString();
    }

    protected boolean hasKey(JSONObject json, String key) {
        if (json.has(key))
            return true;
        Logger.debugDetail(key + " : don't has");
        return false;
    }

    protected boolean isNotNull(JSONObject json, String key) {
        if (!json.isNull(key))
            return true;
        Logger.debugDetail(key + " : is null");
        return false;
    }

    /**
     * For example, {"a":null} and {} both give "" for key "a".
     */
    protected String getStringField(JSONObject json, String key)
            throws JSONException {
        if (hasKey(json, key) && isNotNull(json, key))
            return json.getString(key);
        return "";
    }

    protected JSONArray getArrayField(JSONObject json, String key)
            throws JSONException {
        if (hasKey(json, key) && isNotNull(json, key))
            return json.getJSONArray(key);
        return null;
    }

    protected JSONObject getObjectField(JSONObject json, String key)
            throws JSONException {
        if (hasKey(json, key) && isNotNull(json, key))
            return json.getJSONObject(key);
        return null;
    }

    /**
     * Returns null when arr is null or index is at or past its length, e.g. index 2 of a
     * two-element array.
     */
    protected JSONObject getItem(JSONArray arr, int index)
            throws JSONException {
        if (arr != null) {
            if (arr.length() > index)
                return arr.getJSONObject(index);
            else
                Logger.debugDetail("item : don't has.");
        } else {
            Logger.debugDetail("item : is null");
        }
        return null;
    }

    public abstract Object getResult();
}
