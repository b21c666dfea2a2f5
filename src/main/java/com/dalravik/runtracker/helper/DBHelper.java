/*
 * Opens runtracker.db through SQLiteOpenHelper and creates the single activity table on first use.
 * insert and delete are thin wrappers over the writable database. The three select methods run a
 * caller-built SQL string and map each cursor row into a row object by column name. The query must
 * therefore return those exact column names, or aliases for them. getDateTime and getDate supply
 * the timestamp and act_date text written with each row.
 */
package com.dalravik.runtracker.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The app's SQLite database with its one table, activity. Figures are kept as text, the way the
 * screens write and parse them; the chart queries CAST or SUM them.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "runtracker.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which discards every saved
     * activity.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id and activity_id are integers; every other column is TEXT, so sums and sorts need
        // a CAST in the query.
        db.execSQL("CREATE TABLE activity (id INTEGER PRIMARY KEY AUTOINCREMENT, activity_id INTEGER, name TEXT, sync TEXT, " +
                "distance TEXT, duration TEXT, calories TEXT, timestamp TEXT, act_date TEXT, start_time TEXT, stop_time TEXT, " +
                "activities TEXT, gps_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old rows are not copied; onCreate then builds an empty table.
        db.execSQL("DROP TABLE IF EXISTS activity");
        onCreate(db);
    }

    public long insert(String table, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(table, null, values);
    }

    public int delete(String table, String where) {
        SQLiteDatabase db = getWritableDatabase();
        // No bind arguments are passed, so the where clause must be complete; a null where deletes
        // every row. Returns the number of rows removed.
        return db.delete(table, where, null);
    }

    public ArrayList<DBTableActivity> selectActivity(String sql) {
        ArrayList<DBTableActivity> list = new ArrayList<>();
        // Arguments are null, so the SQL string must contain its literals inline.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DBTableActivity row = new DBTableActivity();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. The
            // query must return all thirteen columns, as SELECT * does.
            row.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            row.activity_id = cursor.getInt(cursor.getColumnIndexOrThrow("activity_id"));
            row.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            row.sync = cursor.getString(cursor.getColumnIndexOrThrow("sync"));
            row.distance = cursor.getString(cursor.getColumnIndexOrThrow("distance"));
            row.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
            row.calories = cursor.getString(cursor.getColumnIndexOrThrow("calories"));
            row.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
            row.act_date = cursor.getString(cursor.getColumnIndexOrThrow("act_date"));
            row.start_time = cursor.getString(cursor.getColumnIndexOrThrow("start_time"));
            row.stop_time = cursor.getString(cursor.getColumnIndexOrThrow("stop_time"));
            row.activities = cursor.getString(cursor.getColumnIndexOrThrow("activities"));
            row.gps_data = cursor.getString(cursor.getColumnIndexOrThrow("gps_data"));
            list.add(row);
        }
        cursor.close();
        return list;
    }

    public ArrayList<DBTableActivityCalory> selectActivityCalory(String sql) {
        ArrayList<DBTableActivityCalory> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DBTableActivityCalory row = new DBTableActivityCalory();
            // The query must alias its sum as calory; SQLite converts a text total to a double
            // here.
            row.calory = cursor.getDouble(cursor.getColumnIndexOrThrow("calory"));
            row.act_date = cursor.getString(cursor.getColumnIndexOrThrow("act_date"));
            list.add(row);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads the column named distance; the duration chart selects its sum under that name too.
     */
    public ArrayList<DBTableActivityDistance> selectActivityDistance(String sql) {
        ArrayList<DBTableActivityDistance> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DBTableActivityDistance row = new DBTableActivityDistance();
            // getFloat converts a text or numeric sum. For the duration chart this holds seconds,
            // not kilometres.
            row.distance = cursor.getFloat(cursor.getColumnIndexOrThrow("distance"));
            row.act_date = cursor.getString(cursor.getColumnIndexOrThrow("act_date"));
            list.add(row);
        }
        cursor.close();
        return list;
    }

    /**
     * Now in epoch seconds; the screens multiply it by 1000 to show it.
     */
    public String getDateTime() {
        // Drops the milliseconds by truncation: 12345678 ms becomes "12345".
        return Long.toString(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
    }

    /**
     * Today as yyyy-MM-dd, the form the charts group by and parse.
     */
    public String getDate() {
        // Formats with the device's default locale and time zone, so the day follows the phone's
        // local clock.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
