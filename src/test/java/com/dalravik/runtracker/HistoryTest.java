/*
 * Drives the history list and the single-exercise detail screen through Robolectric, with miles as
 * the unit. Rows are seeded through the shared insert call and, for tracks, by writing gps_data
 * directly. The list test checks ordering, icons, formatted figures and the tap that opens the
 * detail with the row id. The detail tests read the figures and the map drawn with or without a
 * track, the per-segment log dialog, and the delete flow that also lowers the stored lifetime
 * totals.
 */
package com.dalravik.runtracker;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravik.runtracker.helper.DBHelper;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The history list and one saved exercise. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        resetSession();
        // Every figure below is in miles, so 5.0 km shows as 3.1.
        storage().setValueString("dist_unit", "mile");
    }

    @Test
    public void historyListsNewestFirstWithIconFiguresAndUnitAndOpensDetail() {
        insertActivity(1, "Running", "2026-12-01", 1764600000L, "5.0", "3725", "300.9");
        long walkId = insertActivity(3, "Walking", "2026-12-02", 1764700000L, "1.0", "600", "40.0");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // The later-dated Walking row comes first, so the list is newest first.
        View walk = list.getChildAt(0);
        assertEquals("Walking", text(walk, R.id.txtTitle));
        assertEquals(R.drawable.ic_walking, shadowOf(((ImageView) walk.findViewById(R.id.txtImage)).getDrawable()).getCreatedFromResId());
        View run = list.getChildAt(1);
        assertEquals("Running", text(run, R.id.txtTitle));
        assertEquals(R.drawable.ic_running, shadowOf(((ImageView) run.findViewById(R.id.txtImage)).getDrawable()).getCreatedFromResId());
        // The expected date is formatted in the test's default zone, so it matches whatever zone
        // runs the test.
        assertEquals(new SimpleDateFormat("EEE, MMM d, yy  hh:mm aaa").format(new Date(1764600000000L)), text(run, R.id.txtDateTime));
        // 3725 seconds is 1 h 2 min 5 s.
        assertEquals("01:02:05", text(run, R.id.txtDuration));
        assertEquals("3.1", text(run, R.id.txtDistanceValue));
        assertEquals("mile", text(run, R.id.txtDistanceUnit));
        // 300.9 calories shows as 300, with the fraction dropped.
        assertEquals("300", text(run, R.id.txtCalories));

        walk.performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryViewActivity.class.getName(), detail.getComponent().getClassName());
        // The id travels as an int extra, so -1 would mean it was missing.
        assertEquals(walkId, detail.getIntExtra("act_id", -1));
    }

    private HistoryViewActivity detail(long id) {
        // The row id is narrowed to int to match the extra type the screen reads.
        Intent intent = new Intent(context(), HistoryViewActivity.class).putExtra("act_id", (int) id);
        HistoryViewActivity view = Robolectric.buildActivity(HistoryViewActivity.class, intent).setup().get();
        idle();
        // Advances the main looper clock by half a second, so work the screen posts with a delay
        // runs before any assertion.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return view;
    }

    /**
     * Stores a straight track in which each point is 0.01 north and 0.02 east of the last. The
     * first leg's distance is 0 and each later leg is stepKm. The row's own distance stays 5.0 km
     * and its duration 1800 s.
     */
    private long insertTrack(int points, double stepKm) {
        long id = insertActivity(1, "Running", "2026-12-01", 1764600000L, "5.0", "1800", "300.9");
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < points; i++) {
            json.append(i == 0 ? "" : ",").append("{\"gps_lat\":\"").append(50 + i * 0.01).append("\",\"gps_long\":\"").append(8 + i * 0.02)
                    .append("\",\"distance\":\"").append(i == 0 ? 0 : stepKm).append("\",\"duration\":\"60\",\"calories\":\"0\"}");
        }
        ContentValues values = new ContentValues();
        values.put("gps_data", json.append("]}").toString());
        // Written straight to the database, because the insert call leaves gps_data as an empty
        // item list.
        new DBHelper(context()).getWritableDatabase().update("activity", values, "id=?", new String[]{Long.toString(id)});
        return id;
    }

    @Test
    public void detailShowsFiguresAndDrawsRouteMarkersMilestonesAndBounds() {
        HistoryViewActivity view = detail(insertTrack(8, 0.75));
        View root = view.getWindow().getDecorView();
        assertEquals("Running", view.getSupportActionBar().getTitle());
        assertEquals("00:30:00", text(root, R.id.txtDuration));
        assertEquals("3.1", text(root, R.id.txtDistanceValue));
        // 5.0 km is 3.107 miles over half an hour, which gives 6.2 per hour; 0.16 is 0.5 divided
        // by 3.107.
        assertEquals("6.2", text(root, R.id.txtSpeedValue));
        assertEquals("0.16", text(root, R.id.txtPaceValue));
        assertEquals("300", text(root, R.id.txtCalories));
        assertEquals("mile/hr", text(root, R.id.txtSpeedUnit));

        GoogleMap map = view.googleMap;
        assertEquals(1, map.getPolylines().size());
        // One polyline carries all eight fixes.
        assertEquals(8, map.getPolylines().get(0).getPoints().size());
        // red start, green end and, in steps of 0.466 miles, milestones at 1.4, 2.33 and 3.26 miles
        assertEquals(2 + 3, map.getMarkers().size());
        // The third marker is the first milestone, placed at the fourth fix (50 + 3 * 0.01).
        assertEquals(50.03, map.getMarkers().get(2).getPosition().latitude, 1e-9);
        assertEquals(R.drawable.marker_red, map.getMarkers().get(0).getIcon().resourceId);
        // The camera bounds span the whole track: the last fix at 50 + 7 * 0.01 is the north edge,
        // and the first fix at 8.0 is the west edge.
        assertEquals(50.07, map.getCamera().bounds.northeast.latitude, 1e-9);
        assertEquals(8.0, map.getCamera().bounds.southwest.longitude, 1e-9);
    }

    @Test
    public void detailWithoutTrackFramesTheLastKnownPlace() {
        storage().setValueString("last_lat", "48.1");
        storage().setValueString("last_long", "11.5");
        // This row has no track and zero distance and duration.
        HistoryViewActivity view = detail(insertActivity(2, "Jogging", "2026-12-01", 1764600000L, "0.0", "0", "0"));
        // A zero duration still shows a speed of 0.0 instead of failing.
        assertEquals("0.0", text(view.getWindow().getDecorView(), R.id.txtSpeedValue));
        assertEquals(1, view.googleMap.getMarkers().size());
        // With no fixes, the single marker and the bounds come from the stored last_lat and
        // last_long.
        assertEquals(48.1, view.googleMap.getCamera().bounds.southwest.latitude, 0);
    }

    @Test
    public void logListsEachSegment() {
        HistoryViewActivity view = detail(insertTrack(2, 1));
        withText(view.getWindow().getDecorView(), "Log").performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        // The log has one row per stored fix, two here.
        assertEquals(2, adapter.getCount());
        View second = adapter.getView(1, null, dialog.getListView());
        assertEquals("Walking", text(second, R.id.txtTitle));
        assertEquals("00:15:00", text(second, R.id.txtDuration));
        assertEquals("1.24", text(second, R.id.txtDistanceValue));
        assertEquals("20", text(second, R.id.txtCalories));
        // The divider shows on the second row and is gone on the first.
        assertEquals(View.VISIBLE, second.findViewById(R.id.devider).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, null, dialog.getListView()).findViewById(R.id.devider).getVisibility());
    }

    @Test
    public void deleteRemovesRowAndTakesItOutOfTheTotals() {
        // The lifetime totals before the delete include this row's 1800 s, 5.0 km and 300.9
        // calories.
        storage().setValueString("ttl_act", "2");
        storage().setValueString("ttl_dur", "2000");
        storage().setValueString("ttl_dist", "6.0");
        storage().setValueString("ttl_calory", "400.9");
        HistoryViewActivity view = detail(insertTrack(2, 1));
        withText(view.getWindow().getDecorView(), "Delete").performClick();
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new DBHelper(context()).selectActivity("SELECT * FROM activity").isEmpty());
        // Each total drops by the row's figures: 2 - 1, 2000 - 1800, 6.0 - 5.0 and 400.9 - 300.9.
        assertEquals("1", storage().getValueString("ttl_act"));
        assertEquals("200", storage().getValueString("ttl_dur"));
        assertEquals("1.0", storage().getValueString("ttl_dist"));
        assertEquals(100.0, Double.parseDouble(storage().getValueString("ttl_calory")), 1e-9);
        // After deleting, the detail screen closes itself.
        assertTrue(view.isFinishing());
    }
}
