package com.dalravik.runtracker.helper;

/**
 * One day's sum for the distance chart (km), or for the duration chart (seconds).
 */
public class DBTableActivityDistance {
    public String act_date;
    public float distance;
}
