/*
 * Plain holder that DBHelper.selectActivity fills with one field per table column; the figures
 * stay as the strings stored in the table.
 */
package com.dalravik.runtracker.helper;

/**
 * One row of the activity table.
 */
public class DBTableActivity {
    public int id;
    public int activity_id;
    public String name;
    public String sync;
    public String distance;
    public String duration;
    public String calories;
    public String timestamp;
    public String act_date;
    public String start_time;
    public String stop_time;
    public String activities;
    public String gps_data;
}
