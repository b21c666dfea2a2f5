/*
 * Shared helpers for the Robolectric tests: the application context and storage over it, a reset
 * of ActivityService's static session fields, a reflective stop of its timer, draining the main
 * looper, synthetic GPS tracks, inserted activity rows and finding views by id or by shown text.
 */
package com.dalravik.runtracker;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.GPSData;
import com.dalravik.runtracker.helper.TLStorage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: the service's static session state outlives a test, so each
 * test starts from an idle session.
 */
class TestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static TLStorage storage() {
        return new TLStorage(context());
    }

    static void resetSession() {
        ActivityService.act_status = 0;
        ActivityService.act_id = 0;
        ActivityService.duration = 0;
        ActivityService.calories = "0";
        ActivityService.rec_total_distance = 0;
        // Fresh lists, so track points or other entries collected in an earlier test do not carry
        // into the next.
        ActivityService.gpsdata = new ArrayList<>();
        ActivityService.sd = new ArrayList<>();
        ActivityService.last_lat = 0;
        ActivityService.last_long = 0;
        ActivityService.bmr = null;
        ActivityService.unit = "km";
    }

    /** Stops the service's one-second wall-clock timer so a test drives its steps itself. */
    static void stopServiceTimer() throws Exception {
        // Reflection is needed because the field is private. get(null) works only because mTimer
        // is static. The service must already have created the timer, or the cast value is null
        // and cancel throws.
        Field field = ActivityService.class.getDeclaredField("mTimer");
        field.setAccessible(true);
        ((Timer) field.get(null)).cancel();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as results the billing stub posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A straight track northwards whose steps are each the given number of km. */
    static ArrayList<GPSData> track(int points, double stepKm) {
        ArrayList<GPSData> list = new ArrayList<>();
        for (int i = 0; i < points; i++) {
            // One degree of latitude is about 111.195 km (Earth's mean radius, 6371 km, times
            // π/180), so each point moves stepKm north. For example, track(3, 1.0) gives latitudes
            // 50.0, about 50.00899 and about 50.01799. The first point takes 0 as its third and
            // fourth arguments, later points take stepKm and 60, and the fifth argument grows by
            // 10 per point.
            list.add(new GPSData(50.0 + i * stepKm / 111.195, 8.0, i == 0 ? 0 : stepKm, i == 0 ? 0 : 60, i * 10));
        }
        return list;
    }

    static long insertActivity(int activityId, String name, String date, long timestamp, String distance, String duration, String calories) {
        ContentValues values = new ContentValues();
        values.put("activity_id", activityId);
        values.put("name", name);
        values.put("sync", "0");
        values.put("distance", distance);
        values.put("duration", duration);
        values.put("calories", calories);
        values.put("timestamp", Long.toString(timestamp));
        values.put("act_date", date);
        // duration must be a whole-number string in the same unit as timestamp, or parseLong
        // throws. For example, timestamp 10000 with duration "600" gives start 9400 and stop
        // 10000.
        values.put("start_time", Long.toString(timestamp - Long.parseLong(duration)));
        values.put("stop_time", Long.toString(timestamp));
        // The two items do not depend on the arguments: they sum to 1500 duration, 70 calories and
        // 3.5 distance, whatever totals are passed in.
        values.put("activities", "{\"items\":[{\"id\":\"1\",\"duration\":\"600\",\"calory\":\"50\",\"distance\":\"1.5\"},"
                + "{\"id\":\"3\",\"duration\":\"900\",\"calory\":\"20\",\"distance\":\"2.0\"}]}");
        values.put("gps_data", "{\"items\":[]}");
        return new DBHelper(context()).insert("activity", values);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        // Throws if the id is missing from root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing the text, as a user would find a button by its word. */
    static View withText(View root, String text) {
        // The match is case-insensitive on the whole text, and Buttons count because Button
        // extends TextView. The search is depth-first, parent before children, and gives null when
        // nothing matches, so a click on the result would then throw.
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
