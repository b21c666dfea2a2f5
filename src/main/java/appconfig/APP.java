/*
 * Constants for activity type codes with their display names, broadcast action strings, a
 * preferences name, and mile/kilometre and pound/kilogram conversion factors.
 */
package appconfig;

public class APP {
    public static final int ACT_RUN = 1;
    public static final int ACT_JOG = 2;
    public static final int ACT_WALK = 3;
    public static final int ACT_JUMP = 4;
    public static final int ACT_CYCLING = 5;
    public static final int ACT_SKATING = 6;

    /**
     * Indexed by the ACT_ codes, with index 0 holding "Rest", so ACT_WALK (3) maps to "Walking".
     */
    public static String[] ACT_NAMES = new String[]{"Rest","Running","Jogging","Walking","Jumping","Cycling","Skating"};
    public static final String BROADCAST_ACTION_SYNC = "com.tulasihealth.tulasihealth.SYNCBROADCAST";
    public static final String BROADCAST_ACTION_NOTIFICATION_COUNT = "com.tulasihealth.tulasihealth.NCOUNT";
    public static String PREF_NAME = "runtracker";
    /**
     * 1.61 is kilometres per mile and 0.6214 miles per kilometre, so 10 km × 0.6214 ≈ 6.21 miles.
     */
    public static double KM_FACTOR = 1.61;
    public static double KG_FACTOR = 0.453592;
    public static double LBS_FACTOR = 2.20462;
    public static double MILES_FACTOR = 0.6214;
}
