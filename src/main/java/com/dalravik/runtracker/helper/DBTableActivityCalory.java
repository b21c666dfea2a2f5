package com.dalravik.runtracker.helper;

/**
 * Calories burned on one day, for the calories chart.
 */
public class DBTableActivityCalory {
    public String act_date;
    public double calory;
}
