/*
 * Checks the helper layer the screens build on: the fix-to-fix distance function in kilometres and
 * miles, and activity rows read back through DBHelper's select, sum, delete and date calls. Rows
 * come from the shared insertActivity call, and each query string is passed whole to the helper.
 */
package com.dalravik.runtracker;

import com.dalravik.runtracker.helper.DBHelper;
import com.dalravik.runtracker.helper.DBTableActivity;
import com.dalravik.runtracker.helper.DBTableActivityCalory;
import com.dalravik.runtracker.helper.TLDistanceCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;

/** The rules the jobs rest on: fix distances and the stored rows. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void distanceBetweenFixesIsGreatCircleInKmOrMiles() {
        // London to Paris
        assertEquals(343.56, TLDistanceCalculator.distance(51.5074, -0.1278, 48.8566, 2.3522, "K"), 0.01);
        // Miles are the kilometre figure times 0.6214, so 343.56 km gives about 213.49.
        assertEquals(343.56 * 0.6214, TLDistanceCalculator.distance(51.5074, -0.1278, 48.8566, 2.3522, "M"), 0.01);
        // Identical fixes must give exactly zero, with no tolerance.
        assertEquals(0.0, TLDistanceCalculator.distance(50, 8, 50, 8, "K"), 0);
    }

    @Test
    public void savedRowReadsBackWithEveryColumnAndDayTotalsAddUp() {
        long id = insertActivity(4, "Jumping", "2026-12-05", 1765000000L, "0.25", "900", "80.5");
        insertActivity(1, "Running", "2026-12-05", 1765001000L, "3.5", "1200", "19.5");
        DBHelper db = new DBHelper(context());
        DBTableActivity row = db.selectActivity("SELECT * FROM  activity WHERE id=" + id).get(0);
        assertEquals(id, row.id);
        assertEquals(4, row.activity_id);
        assertEquals("Jumping", row.name);
        assertEquals("0", row.sync);
        assertEquals("0.25", row.distance);
        assertEquals("900", row.duration);
        assertEquals("80.5", row.calories);
        assertEquals("1765000000", row.timestamp);
        assertEquals("2026-12-05", row.act_date);
        // start_time is stored as the timestamp less the duration: 1765000000 - 900 = 1764999100.
        assertEquals("1764999100", row.start_time);
        assertEquals("1765000000", row.stop_time);
        assertTrue(row.activities.startsWith("{\"items\":[{\"id\":\"1\""));
        assertEquals("{\"items\":[]}", row.gps_data);

        ArrayList<DBTableActivityCalory> calories = db.selectActivityCalory("SELECT SUM(calories) as calory, act_date FROM  activity WHERE 1=1 GROUP BY act_date ORDER BY act_date  LIMIT 10");
        assertEquals(1, calories.size());
        // Both rows share 2026-12-05, so there is one group: 80.5 + 19.5 = 100.
        assertEquals(100.0, calories.get(0).calory, 1e-9);
        // Distance is kept as text and cast for the sum: 0.25 + 3.5 = 3.75.
        assertEquals(3.75f, db.selectActivityDistance("SELECT SUM(CAST(distance as decimal)) as distance, act_date FROM  activity WHERE 1=1 GROUP BY act_date ORDER BY act_date  LIMIT 10").get(0).distance, 1e-6);

        assertEquals(1, db.delete("activity", "id=" + id));
        // delete reported one affected row, so only the Running row is left.
        assertEquals(1, db.selectActivity("SELECT * FROM  activity WHERE 1=1 ORDER BY id DESC LIMIT 2000").size());
        assertTrue(db.getDate().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
