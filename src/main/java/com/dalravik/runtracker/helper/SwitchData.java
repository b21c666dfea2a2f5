package com.dalravik.runtracker.helper;

/**
 * One segment of an exercise: the activity id and the totals reached when it ended.
 */
public class SwitchData {
    public String id;
    public String duration;
    public String calory;
    public String distance;

    public SwitchData(String id, String duration, String calory, String distance) {
        this.id = id;
        this.duration = duration;
        this.calory = calory;
        this.distance = distance;
    }
}
