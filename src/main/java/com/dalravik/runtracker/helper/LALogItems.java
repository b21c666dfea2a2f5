/*
 * Copies four string fields from one JSON object; getString throws JSONException when a key is
 * missing, so the caller must handle that exception.
 */
package com.dalravik.runtracker.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One segment read back from the saved activities JSON.
 */
public class LALogItems {
    public String id;
    public String duration;
    public String calory;
    public String distance;

    public LALogItems(JSONObject obj) throws JSONException {
        id = obj.getString("id");
        duration = obj.getString("duration");
        calory = obj.getString("calory");
        distance = obj.getString("distance");
    }
}
