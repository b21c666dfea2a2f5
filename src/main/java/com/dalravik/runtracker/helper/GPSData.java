package com.dalravik.runtracker.helper;

/**
 * One recorded track point: its position, the km and seconds since the previous point, and the
 * calorie total when it was taken.
 */
public class GPSData {
    public double gps_lat;
    public double gps_long;
    public double distance;
    public long duration;
    public double calories;

    public GPSData(double gps_lat, double gps_long, double distance, long duration, double calories) {
        this.gps_lat = gps_lat;
        this.gps_long = gps_long;
        this.distance = distance;
        this.duration = duration;
        this.calories = calories;
    }
}
